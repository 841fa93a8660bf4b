/*
 * Holds a single string, isSuccess, which is null until setIsSuccess runs; the class keeps no
 * other state.
 */
package com.norlatro.layout.bean.pay;

public class OrderResultInfo {

    private String isSuccess;

    public OrderResultInfo() {
        Boolean b = Boolean.FALSE;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

}
