/*
 * Detail record for one entry with the same id, name, type, time type and flag fields as
 * WelfareCenterItemBean, plus a rule URL string, but without the open-server range and without
 * implementing Serializable.
 */
package com.norlatro.layout.bean.welfare;

public class WelfareRebateDetailInfo {
    private int  activeId;
    private String  activeName;
    /**
     * The URL is held as a plain String; it is neither parsed nor validated here, so a null or
     * malformed value passes through to whatever reads it.
     */
    private String  activeRuleUrl;
    private String  activeTimeType;
    private int    activeType;
    private String  activeTypeName;
    /**
     * applyFlag and finishFlag are bare ints with no named values or checks in this class.
     */
    private int    applyFlag;
    private int    finishFlag;

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveRuleUrl() {
        return activeRuleUrl;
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

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveRuleUrl(String activeRuleUrl) {
        this.activeRuleUrl = activeRuleUrl;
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
}
