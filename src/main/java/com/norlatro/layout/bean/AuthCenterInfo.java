/*
 * Holds an app id and secret key pair as plain strings for the auth center; AllActionInfo receives
 * one of these from Gson under the key auth_center_key.
 */
package com.norlatro.layout.bean;

/**
 * @Description 记录授权中心参数
 *
 */
public class AuthCenterInfo {
    private String appId;
    private String secretKey;

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "AuthCenterInfo{" +
                "appId='" + appId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                '}';
    }
}
