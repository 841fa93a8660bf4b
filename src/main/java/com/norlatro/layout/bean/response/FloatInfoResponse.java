/*
 * Holds one main float item and a list of further float items; both are null until their setters
 * run.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.FloatItemInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialisation of an instance needs FloatItemInfo to be serializable as well whenever
 * floatBall or the list holds items.
 */
public class FloatInfoResponse implements Serializable {

    private FloatItemInfo floatBall;

    private ArrayList<FloatItemInfo> floatBallAnother;

    public FloatInfoResponse() {
    }

    public FloatItemInfo getFloatBall() {
        return floatBall;
    }

    public ArrayList<FloatItemInfo> getFloatBallAnother() {
        return floatBallAnother;
    }

    public void setFloatBall(FloatItemInfo floatBall) {
        this.floatBall = floatBall;
    }

    public void setFloatBallAnother(ArrayList<FloatItemInfo> floatBallAnother) {
        this.floatBallAnother = floatBallAnother;
    }
}
