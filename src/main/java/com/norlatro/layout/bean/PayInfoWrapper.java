/*
 * Bundles the details of one payment: server and player data, the amount, order and product, the
 * voucher choices, the chosen payment method and an order signature. It is a Serializable holder
 * with a getter and setter per field and no validation, so every value is stored as given. Unset
 * strings stay null, amount stays 0.0, payMethod stays 0 and useVoucher stays false until they are
 * set.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PayInfoWrapper implements Serializable {

    /**
     * mode and cps are free text, and this class checks no allowed values for them.
     */
    private String mode;
    private String cps;
    private String serverNum;
    private String serverName;
    private String bank;
    private String playerId;
    private String playerName;
    private String extra;
    /**
     * Held as a double, so amounts carry binary floating-point rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double amount;
    private String order;
    private String productName;
    private String vouType;//代金卡
    private String vouKey;//代金卡
    /**
     * Kept as text, separate from amount. Nothing here subtracts it, so amount is not reduced when
     * a deduction is set.
     */
    private String deduction;//总代金卡抵扣的
    private boolean useVoucher;//是否使用代金卡
    /**
     * Defaults to 0 when never set. payName is a separate field and is not derived from this
     * number.
     */
    private int payMethod;//支付方式
    private String payName;//支付方式名称
    private String orderSign;//订单签名

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getCps() {
        return cps;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * There is no range check, so negative, zero or NaN amounts are stored as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public String getVouKey() {
        return vouKey;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public boolean isUseVoucher() {
        return useVoucher;
    }

    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    /**
     * Strings print quoted and nulls print as 'null', while amount, useVoucher and payMethod print
     * bare. A fresh object gives mode='null', amount=0.0, useVoucher=false, payMethod=0.
     */
    @Override
    public String toString() {
        return "PayInfoWrapper{" +
                "mode='" + mode + '\'' +
                ", cps='" + cps + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", bank='" + bank + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", amount=" + amount +
                ", order='" + order + '\'' +
                ", productName='" + productName + '\'' +
                ", vouType='" + vouType + '\'' +
                ", vouKey='" + vouKey + '\'' +
                ", deduction='" + deduction + '\'' +
                ", useVoucher=" + useVoucher +
                ", payMethod=" + payMethod +
                ", payName='" + payName + '\'' +
                ", orderSign='" + orderSign + '\'' +
                '}';
    }
}
