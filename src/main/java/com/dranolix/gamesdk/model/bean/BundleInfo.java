/*
 * Carries the path, versions, update state, download URL and MD5 of one bundle as plain strings
 * with no checks; every field starts null.
 */
package com.dranolix.gamesdk.model.bean;

public class BundleInfo {

    /**
     * The fields are public, so callers can read or write them directly as well as through the
     * getters and setters, and both routes see the same values.
     */
    public String path;
    public String sdkVersion;
    public String superVersion;
    public String updataState;
    public String downLoadUrl;
    public String md5;

    public String getDownLoadUrl() {
        return this.downLoadUrl;
    }
    public String getMd5() {
        return this.md5;
    }
    public String getPath() {
        return this.path;
    }
    public String getSdkVersion() {
        return this.sdkVersion;
    }
    public String getSuperVersion() {
        return this.superVersion;
    }
    public String getUpdataState() {
        return this.updataState;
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
    public void setSuperVersion(String superVersion) {
        this.superVersion = superVersion;
    }
    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

}
