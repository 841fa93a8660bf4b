/*
 * Wraps a single int input setting; the only constructor takes that value, so there is no
 * no-argument constructor, and toString prints the number.
 */
package com.norlatro.layout.bean;

/**
 * @Description 记录当前的输入法信息
 *
 */
public class InputSettingInfo {
    private int currentInputSetting;

    public InputSettingInfo(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    public int getCurrentInputSetting() {
        return currentInputSetting;
    }

    public void setCurrentInputSetting(int currentInputSetting) {
        this.currentInputSetting = currentInputSetting;
    }

    @Override
    public String toString() {
        return "InputSettingInfo{" +
                "currentInputSetting=" + currentInputSetting +
                '}';
    }
}
