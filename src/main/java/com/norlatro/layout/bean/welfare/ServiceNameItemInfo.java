/*
 * Serializable record for one entry: an alias server name, apply time and remark as text, and an
 * integer status, each with a plain getter and setter.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * 区服名称ITEM
 */

public class ServiceNameItemInfo implements Serializable {

    private String aliasServerName;

    private String applyTime;
    private String remark;
    /**
     * Status is a bare int with no named values here; apply time stays a String with no parsing.
     */
    private int status;

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setAliasServerName(String aliasServerName) {
        this.aliasServerName = aliasServerName;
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
}
