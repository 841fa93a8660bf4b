package com.norlatro.layout.verify;

import com.norlatro.layout.bean.RealNameInfo;

/**
 * 防沉迷：本次实名认证的结果（已认证的实名信息，或认证审核中）
 */
public class PermissionGuide {

    private static RealNameInfo verifiedData;
    private static boolean verifyPending;

    public static void setVerifiedData(RealNameInfo realNameInfo) {
        verifiedData = realNameInfo;
        verifyPending = false;
    }

    public static void markVerifyPending() {
        verifyPending = true;
    }

    public static boolean isVerifyPending() {
        return verifyPending;
    }
}
