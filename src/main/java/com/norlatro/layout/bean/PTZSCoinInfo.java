/*
 * Holds a count as an int and a state as a String, with plain accessors and a debug string.
 */
package com.norlatro.layout.bean;

public class PTZSCoinInfo {

    private int ZSBNum;
    private String ZSBState;

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBNum(int ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }


    /**
     * ZSBNum is an int but is quoted like the String field, so a count of 0 shows as ZSBNum='0'.
     */
    @Override
    public String toString() {
        return "PTZSCoinInfo{" +
                "ZSBNum='" + ZSBNum + '\'' +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
