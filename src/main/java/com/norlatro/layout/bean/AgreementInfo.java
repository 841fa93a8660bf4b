/*
 * Exposes its two fields through getters only, and nothing in the class sets them.
 */
package com.norlatro.layout.bean;

/**
 * 协议信息：页面地址和更新时间
 */
public class AgreementInfo {
    private String url;
    private String updatedAt;

    public String getUrl() {
        return url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
