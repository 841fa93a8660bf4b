/*
 * Adds hot-update details (SDK and super versions, download URL, MD5, update state and a mandatory
 * flag) to the state and error fields inherited from ResultWrapper, so one object holds both the
 * outcome and the update data.
 */
package com.dranolix.gamesdk.model.bean;

public class HotUpdataResponse extends ResultWrapper {
    private String sdkver;
    private String superver;
    private String downloadUrl;
    private String md5;
    private String updataState;
    /**
     * Stays 0 until set, since Java gives int fields that default; the code here gives its values
     * no other meaning.
     */
    private int mandatoryUpdate;

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public int getMandatoryUpdate() {
        return this.mandatoryUpdate;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getSdkver() {
        return this.sdkver;
    }

    public String getSuperver() {
        return this.superver;
    }

    public String getUpdataState() {
        return this.updataState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMandatoryUpdate(int mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setSuperver(String superver) {
        this.superver = superver;
    }

    public void setUpdataState(String updataState) {
        this.updataState = updataState;
    }
}
