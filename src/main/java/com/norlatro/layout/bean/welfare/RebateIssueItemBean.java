/*
 * Serializable record for one issue entry: id, date, update time, type, a name and count, a
 * remark, and activation codes kept two ways, as a String array and as a single String, each with
 * a plain getter and setter.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class RebateIssueItemBean implements Serializable {

    /**
     * Dates and times stay as Strings; no parsing or format check happens here.
     */
    private String   issueDate;
    private String   issueId;
    private  int  issueType;
    private  String   propName;
    private  int  propNum;
    /**
     * The array and activationCodes are separate fields with separate setters; neither is built
     * from the other here, so whichever one is read must have been set.
     */
    private String[]  activationCodeList;
    private String   remark;
    private  String   updateTime;
    private String   activationCodes;

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueId() {
        return issueId;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stores and returns the array reference itself, so changes made through it by either side are
     * shared.
     */
    public void setActivationCodeList(String[] activationCodeList) {
        this.activationCodeList = activationCodeList;
    }

    public String[] getActivationCodeList() {
        return activationCodeList;
    }

    public void setActivationCodes(String activationCodes) {
        this.activationCodes = activationCodes;
    }

    public String getActivationCodes() {
        return activationCodes;
    }

}
