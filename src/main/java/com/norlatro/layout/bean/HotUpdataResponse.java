/*
 * Carries the hot-update check result: the latest version string, download URL, md5, update state,
 * description and an int mandatory flag. Unlike BundleInfo, its fields are private and the class
 * is not Serializable.
 */
package com.norlatro.layout.bean;

/**
 * @Description 热更数据对象
 *
 */
public class HotUpdataResponse {
    private String lastUsdkver;
    private String downloadUrl;
    private String md5;
    private String updataState;
    private String updateDesc;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLastUsdkver() {
        return lastUsdkver;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public String getMd5() {
        return md5;
    }

    public String getUpdataState() {
        return updataState;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setLastUsdkver(String lastUsdkver) {
        this.lastUsdkver = lastUsdkver;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    /**
     * Declared after the accessors, which Java allows; Gson fills it from the key mandatoryUpdate,
     * and it stays 0 when that key is missing.
     */
    private  int mandatoryUpdate;



}
