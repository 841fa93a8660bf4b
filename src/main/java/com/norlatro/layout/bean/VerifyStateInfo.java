/*
 * Holds the verification state string, exposed only through its getter.
 */
package com.norlatro.layout.bean;

/**
 * 人机验证结果：verifyState 为 "1" 表示通过
 */
public class VerifyStateInfo {
    private String verifyState;

    public String getVerifyState() {
        return verifyState;
    }
}
