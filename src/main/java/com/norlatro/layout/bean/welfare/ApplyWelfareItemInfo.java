/*
 * Serializable record for one item row: a name, type, double value, count, selected count, a day
 * label as text and an integer id, each with a plain getter and setter and no checks.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 申请返利Item 信息
 */

public class ApplyWelfareItemInfo  implements Serializable {
    private String  propName;
    /**
     * selectNum and propNum are separate counts; no setter ties one to the other or bounds either.
     */
    private int  selectNum;
    /**
     * The day is kept as text here, unlike the int dayNum of ApplyWelfareDayNumInfo; nothing in
     * this class converts between them.
     */
    private  String  dayNumStr;
    /**
     * Held as a double, so sums of these values can carry binary rounding error.
     */
    private  double propValue;
    private  String  propType;
    private  int  rebateGearPropId;
    private int propNum;

    public String getDayNumStr() {
        return dayNumStr;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getPropType() {
        return propType;
    }

    public double  getPropValue() {
        return propValue;
    }

    public int getRebateGearPropId() {
        return rebateGearPropId;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setDayNumStr(String dayNumStr) {
        this.dayNumStr = dayNumStr;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setPropValue(double propValue) {
        this.propValue = propValue;
    }

    public void setRebateGearPropId(int rebateGearPropId) {
        this.rebateGearPropId = rebateGearPropId;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
