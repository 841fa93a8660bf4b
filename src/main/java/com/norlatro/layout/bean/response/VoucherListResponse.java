/*
 * Carries a total and two separate VoucherInfo lists, vouDataList and list, each with its own
 * accessors. Setting one list leaves the other untouched, and total is not computed from the size
 * of either list.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherListResponse implements Serializable {

    private int total;

    private ArrayList<VoucherInfo> vouDataList;

    /**
     * This list is independent of vouDataList. Both start null, so a reader must check whichever
     * list was actually set.
     */
    private ArrayList<VoucherInfo> list;

    public VoucherListResponse() {
    }

    public ArrayList<VoucherInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<VoucherInfo> getVouDataList() {
        return vouDataList;
    }

    public void setList(ArrayList<VoucherInfo> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVouDataList(ArrayList<VoucherInfo> vouDataList) {
        this.vouDataList = vouDataList;
    }
}
