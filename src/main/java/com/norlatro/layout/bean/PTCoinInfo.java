/*
 * Holds a count as an int and a state as a String, with plain accessors and a debug string.
 */
package com.norlatro.layout.bean;

public class PTCoinInfo {

    private int PTBNum;
    private String PTBState;

    public int getPTBNum() {
        return PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBNum(int PTBNum) {
        this.PTBNum = PTBNum;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    /**
     * PTBNum is an int but is printed in quotes, so a count of 5 shows as PTBNum='5'.
     */
    @Override
    public String toString() {
        return "PTCoinInfo{" +
                "PTBNum='" + PTBNum + '\'' +
                ", PTBState='" + PTBState + '\'' +
                '}';
    }
}
