/*
 * Serializable record for one entry: apply time and remark as text, an integer status, and a name,
 * picture and template name, each with a plain getter and setter. CustomizeTitleListInfo holds a
 * list of these.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 自定义头衔申请 item
 */

public class CustomizeTitleItemInfo implements Serializable {
    /**
     * Time is stored as a String, so no parsing or ordering by time happens in this class.
     */
    private String applyTime;

    private String remark;

    /**
     * Status is a bare int; this class defines no named values for it.
     */
    private int status;

    private String titleName;

    private String titlePicture;
    private String titleTempName;


    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }
}
