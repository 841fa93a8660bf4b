/*
 * Holds one process-wide flag: markVerifyPending sets it, and setVerifiedData clears it whatever
 * its argument.
 */
package com.norlatro.layout.verify;

import com.norlatro.layout.bean.RealNameInfo;

/**
 * 防沉迷：本次实名认证是否在审核中（认证通过后清除）
 */
public class PermissionGuide {

    /**
     * Static, so it starts false in each new process.
     */
    private static boolean verifyPending;

    /** 认证通过：不再是审核中 */
    public static void setVerifiedData(RealNameInfo realNameInfo) {
        verifyPending = false;
    }

    public static void markVerifyPending() {
        verifyPending = true;
    }

    public static boolean isVerifyPending() {
        return verifyPending;
    }
}
