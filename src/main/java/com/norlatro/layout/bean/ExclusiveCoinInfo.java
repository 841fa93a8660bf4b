/*
 * Pairs a name string with an int coin count; the count stays 0 when it is never set, and the
 * class has no toString.
 */
package com.norlatro.layout.bean;

/**
 * @Description 记录专属币接口内容
 *
 */
public class ExclusiveCoinInfo {
    private String pidName;
    private int coinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public String getPidName() {
        return pidName;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }
}
