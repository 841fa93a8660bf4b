/*
 * Describes one recharge record: order number, payment method and channel code, amount, role name,
 * coin flag, bank name and the submit and finish times. Each field is bound by @SerializedName to
 * a snake_case JSON key, so Gson matches keys such as recharge_order while Java code uses the
 * camelCase accessors. Amounts, times and the coin flag are all kept as raw strings, and no method
 * parses or checks them.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargesInfo implements Serializable {
    /**
     * A Java field can be renamed freely as long as its annotation keeps its value; changing the
     * value changes which JSON key Gson matches.
     */
    @SerializedName(value = "recharge_order")
    private String rechargeOrder;   // 当前充值订单
    @SerializedName(value = "pid_name")
    private String pidName; // 充值方式
    @SerializedName(value = "recharge_amount")
    private String rechargeAmount;  // 充值金额
    @SerializedName(value = "recharge_username")
    private String rechargeUsername;    // 充值角色名
    @SerializedName(value = "is_coin_recharge")
    private String isCoinRecharge;  // 是否为币充值
    @SerializedName(value = "bank_name")
    private String bankName;    // 选择的银行名称
    /**
     * The two time keys mix styles, recharge_sendTime and recharge_finishTime, with camelCase
     * after the underscore, and Gson matches them only by exact text.
     */
    @SerializedName(value = "recharge_sendTime")
    private String rechargeSendTime;    // 充值提交时间
    @SerializedName(value = "recharge_finishTime")
    private String rechargeFinishTime;  // 充值完成时间
    @SerializedName(value = "recharge_pid")
    private String rechargePid; // 充值渠道代码

    public String getBankName() {
        return bankName;
    }

    public String getIsCoinRecharge() {
        return isCoinRecharge;
    }

    public String getPidName() {
        return pidName;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeFinishTime() {
        return rechargeFinishTime;
    }

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public String getRechargePid() {
        return rechargePid;
    }

    public String getRechargeSendTime() {
        return rechargeSendTime;
    }

    public String getRechargeUsername() {
        return rechargeUsername;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIsCoinRecharge(String isCoinRecharge) {
        this.isCoinRecharge = isCoinRecharge;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeFinishTime(String rechargeFinishTime) {
        this.rechargeFinishTime = rechargeFinishTime;
    }

    public void setRechargeOrder(String rechargeOrder) {
        this.rechargeOrder = rechargeOrder;
    }

    public void setRechargePid(String rechargePid) {
        this.rechargePid = rechargePid;
    }

    public void setRechargeSendTime(String rechargeSendTime) {
        this.rechargeSendTime = rechargeSendTime;
    }

    public void setRechargeUsername(String rechargeUsername) {
        this.rechargeUsername = rechargeUsername;
    }
}
