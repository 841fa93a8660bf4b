/*
 * Carries two counts and their states together in one Serializable object, with plain accessors
 * and a debug string.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PreOrderCoinInfo implements Serializable {

    private int PTBNum;
    private String PTBState;
    private int ZSBNum;
    private String ZSBState;

    public int getPTBNum() {
        return PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setPTBNum(int PTBNum) {
        this.PTBNum = PTBNum;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    public void setZSBNum(int ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    /**
     * Unlike in PTCoinInfo and PTZSCoinInfo, the int counts print without quotes here, e.g.
     * PTBNum=5, ZSBNum=0, while the states stay quoted.
     */
    @Override
    public String toString() {
        return "PreOrderCoinInfo{" +
                "PTBNum=" + PTBNum +
                ", PTBState='" + PTBState + '\'' +
                ", ZSBNum=" + ZSBNum +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
