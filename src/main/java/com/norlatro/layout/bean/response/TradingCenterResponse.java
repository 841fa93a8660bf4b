/*
 * Pairs a total count with a list of RechargesInfo entries. Both are stored as set, with total
 * defaulting to 0 and the list to null, and neither is derived from the other.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.RechargesInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TradingCenterResponse implements Serializable {

    private int total;

    private ArrayList<RechargesInfo> list;

    public TradingCenterResponse() {
    }

    public ArrayList<RechargesInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<RechargesInfo> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
