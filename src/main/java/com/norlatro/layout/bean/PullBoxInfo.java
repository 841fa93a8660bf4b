/*
 * One entry of a selectable list: a message plus a selected flag, built empty or with both values
 * at once.
 */
package com.norlatro.layout.bean;

public class PullBoxInfo {
    private String message;
    private boolean isSelect;

    public PullBoxInfo() {
    }

    public PullBoxInfo(String message, boolean isSelect) {
        this.message = message;
        this.isSelect = isSelect;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Boolean getter named isSelect with setter setSelect, so bean-style tools see the property as
     * select; the flag is false after the no-arg constructor.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "PullBoxInfo{" +
                "message='" + message + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
