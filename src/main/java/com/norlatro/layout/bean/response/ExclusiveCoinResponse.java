/*
 * Carries the current player's coin count, an int state code and a list of other players' coin
 * entries. Each starts empty, as 0 or null, until it is set.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

public class ExclusiveCoinResponse {

    /**
     * 自己的元宝数量
     */
    private int selfCoinNum;

    private int coinState;

    /**
     * 其他人元宝数量列表
     */
    private ArrayList<ExclusiveCoinInfo> otherCoinNumList;

    public ExclusiveCoinResponse() {
    }

    public int getCoinState() {
        return coinState;
    }

    public ArrayList<ExclusiveCoinInfo> getOtherCoinNumList() {
        return otherCoinNumList;
    }

    public int getSelfCoinNum() {
        return selfCoinNum;
    }

    public void setCoinState(int coinState) {
        this.coinState = coinState;
    }

    /**
     * Keeps the caller's own list object rather than a copy, so later edits to that list show
     * through getOtherCoinNumList.
     */
    public void setOtherCoinNumList(ArrayList<ExclusiveCoinInfo> otherCoinNumList) {
        this.otherCoinNumList = otherCoinNumList;
    }

    public void setSelfCoinNum(int selfCoinNum) {
        this.selfCoinNum = selfCoinNum;
    }
}
