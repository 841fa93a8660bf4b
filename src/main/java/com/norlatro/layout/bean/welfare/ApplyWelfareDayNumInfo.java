/*
 * Serializable holder that pairs a day number with the list of ApplyWelfareItemInfo entries for
 * that day; ApplyWelfareMaxValueInfo keeps a list of these.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 申请返利第几天的信息
 */

public class ApplyWelfareDayNumInfo implements Serializable {
    private   int  dayNum;
    /**
     * The setter stores the caller's list reference, so later changes to that list show here.
     */
    private  ArrayList<ApplyWelfareItemInfo>  propList;

    public int getDayNum() {
        return dayNum;
    }

    public ArrayList<ApplyWelfareItemInfo> getPropList() {
        return propList;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public void setPropList(ArrayList<ApplyWelfareItemInfo> propList) {
        this.propList = propList;
    }
}
