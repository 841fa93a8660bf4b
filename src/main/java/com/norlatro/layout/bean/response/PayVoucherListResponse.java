/*
 * Pairs a total count with a list of PayVoucher entries. total is stored as given, not computed
 * from the list, so a total of 50 with a list of 10 items is possible.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.PayVoucher;

import java.io.Serializable;
import java.util.ArrayList;

public class PayVoucherListResponse implements Serializable {

    private int total;

    private ArrayList<PayVoucher> list;

    public PayVoucherListResponse() {
        Boolean b = Boolean.FALSE;
    }

    public ArrayList<PayVoucher> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<PayVoucher> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
