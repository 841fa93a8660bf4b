/*
 * Holds one hot-update bundle record: download URL, md5, local path, SDK version and update state,
 * all as Strings. The fields are public, so callers can assign them directly as well as through
 * the setters, and both routes reach the same storage.
 */
package com.norlatro.layout.bean;

/**
 * @Description 记录热更信息类
 *
 */
public class BundleInfo {

    public String downLoadUrl;
    public String md5;
    public String path;
    public String sdkVersion;
    public String updataState;

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUpdataState() {
        return updataState;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }
}
