/*
 * Serializable row for one entry: an id, name and type name, a type code, a time type kept as
 * text, two int flags and an int range given by openServerBegin and openServerEnd, each with a
 * plain getter and setter and no checks.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * welfare  center   item bean
 */

public class WelfareCenterItemBean implements Serializable {

    private int  activeId;

    private String  activeName;
    private String  activeTimeType;
    private int    activeType;
    private String  activeTypeName;
    /**
     * applyFlag and finishFlag are plain ints; this class defines no named values for them and
     * does not relate one to the other.
     */
    private int    applyFlag;
    private int    finishFlag;
    /**
     * No check keeps openServerBegin at or below openServerEnd; a reversed pair is stored as
     * given.
     */
    private int    openServerBegin;
    private int   openServerEnd;

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public int getOpenServerBegin() {
        return openServerBegin;
    }

    public int getOpenServerEnd() {
        return openServerEnd;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public void setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setOpenServerBegin(int openServerBegin) {
        this.openServerBegin = openServerBegin;
    }

    public void setOpenServerEnd(int openServerEnd) {
        this.openServerEnd = openServerEnd;
    }
}
