/*
 * Holds a single result flag as a String, so callers test its text rather than a boolean.
 */
package com.norlatro.layout.bean;

public class PayResult {
    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
