/*
 * Serializable holder with a list of per-day ApplyWelfareDayNumInfo entries and a single double
 * maximum; the two fields are set independently, so nothing keeps maxValue in line with the list.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取申请返利最大值
 */

public class ApplyWelfareMaxValueInfo implements Serializable {
    private ArrayList<ApplyWelfareDayNumInfo> list;

    public double getMaxValue() {
        return maxValue;
    }

    private  double  maxValue;


    public ArrayList<ApplyWelfareDayNumInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ApplyWelfareDayNumInfo> list) {
        this.list = list;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }
}
