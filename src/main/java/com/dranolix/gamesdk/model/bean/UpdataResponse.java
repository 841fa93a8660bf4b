/*
 * Extends ResultWrapper with release details (version, version notes, download URL, MD5 and update
 * status), all kept as strings.
 */
package com.dranolix.gamesdk.model.bean;

public class UpdataResponse extends ResultWrapper {

    private String releaseVersion;
    private String releaseVersionReadme;
    private String releaseUrl;
    private String releaseMd5;
    private String updataStatus;

    /**
     * Leaves every field null until the setters run.
     */
    public UpdataResponse() {
    }

    /**
     * Copies the five release fields only, so the inherited state and error fields are left null
     * in the copy.
     */
    public UpdataResponse(UpdataResponse rsp) {
        // String.valueOf on a null field yields the four-letter text "null", so a null in rsp
        // becomes that string here rather than null; a null rsp throws NullPointerException.
        this.updataStatus = String.valueOf(rsp.getUpdataStatus());
        this.releaseMd5 = String.valueOf(rsp.getReleaseMd5());
        this.releaseUrl = String.valueOf(rsp.getReleaseUrl());
        this.releaseVersion = String.valueOf(rsp.getReleaseVersion());
        this.releaseVersionReadme = String.valueOf(rsp.getReleaseVersionReadme());
    }

    public String getReleaseMd5() {
        return this.releaseMd5;
    }

    public String getReleaseUrl() {
        return this.releaseUrl;
    }

    public String getReleaseVersion() {
        return this.releaseVersion;
    }

    public String getReleaseVersionReadme() {
        return this.releaseVersionReadme;
    }

    public String getUpdataStatus() {
        return this.updataStatus;
    }

    public void setReleaseMd5(String releaseMd5) {
        this.releaseMd5 = releaseMd5;
    }

    public void setReleaseUrl(String releaseUrl) {
        this.releaseUrl = releaseUrl;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public void setReleaseVersionReadme(String releaseVersionReadme) {
        this.releaseVersionReadme = releaseVersionReadme;
    }

    public void setUpdataStatus(String updataStatus) {
        this.updataStatus = updataStatus;
    }
}
