/*
 * Wraps one configuration response: a map of URL paths keyed by name, a keyInfo value and the auth
 * center parameters.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @Description 本接口包含的数据: 1.本sdk的一些url路径配置  2.部分key的配置
 *
 */
public class AllActionInfo implements Serializable {

    /**
     * Keys and values are both strings; asking the map for a key it lacks returns null from
     * HashMap.get.
     */
    private HashMap<String, String> urls;
    private keyInfo primary_key;
    /**
     * Gson fills this field from the JSON key auth_center_key rather than from the field name; the
     * other two fields use their own names as keys.
     */
    @SerializedName("auth_center_key")
    private AuthCenterInfo authCenterInfo;

    public AuthCenterInfo getAuthCenterInfo() {
        return authCenterInfo;
    }

    public keyInfo getPrimary_key() {
        return primary_key;
    }

    public HashMap<String, String> getUrls() {
        return urls;
    }

    public void setAuthCenterInfo(AuthCenterInfo authCenterInfo) {
        this.authCenterInfo = authCenterInfo;
    }

    public void setPrimary_key(keyInfo primary_key) {
        this.primary_key = primary_key;
    }

    public void setUrls(HashMap<String, String> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "AllActionInfo{" +
                "urls=" + urls +
                ", primary_key=" + primary_key +
                ", authCenterInfo=" + authCenterInfo +
                '}';
    }
}
