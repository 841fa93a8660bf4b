/*
 * Holds the data of one pre-order: the payment channels and vouchers on offer, product, server and
 * player details, the order number and its signature, two amounts, a coin-info object and an
 * optional mini-program block. Every field is plain state set and read through matching accessors,
 * and no method checks or derives a value. The class and its inner MiniProgram both copy
 * themselves with Object.clone, which is shallow, so a copy shares its lists, its PreOrderCoinInfo
 * and its MiniProgram with the source.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PreOrderInfo implements Serializable, Cloneable {

    /**
     * Being a non-static inner class, a MiniProgram can only be built through an enclosing
     * instance, as in order.new MiniProgram(), and it keeps a hidden reference to that
     * PreOrderInfo; Java serialization of a MiniProgram therefore writes that PreOrderInfo too.
     */
    public class MiniProgram implements Serializable, Cloneable{
        private String appId;
        private String appSecret;
        private String bundleId;
        private String originId;
        private String miniProgramId;
        private String sign;
        private String universalLink;
        private String packageName;

        /**
         * Public here, unlike the outer clone. The eight String fields are copied by reference,
         * which is enough since Strings are immutable, and the copy keeps the same enclosing
         * PreOrderInfo; implementing Cloneable is what lets super.clone() return instead of
         * throwing CloneNotSupportedException.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public String getOriginId() {
            return originId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSign() {
            return sign;
        }

        public String getUniversalLink() {
            return universalLink;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public void setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUniversalLink(String universalLink) {
            this.universalLink = universalLink;
        }
    }

    /**
     * getPayList and getVoucherList hand out these list objects themselves, so edits made through
     * a getter change this order; both stay null until set.
     */
    private ArrayList<PayInfo> payList; // 支付渠道集合
    private ArrayList<PayVoucher> voucherList;  // 代金券集合
    private String productName; // 商品名称
    private String serverNum;
    private String serverName;
    private String playerId;
    private String playerName;
    private String extra;
    private String ext1;
    private String order;
    /**
     * Kept as a binary double; toString prints it through Double.toString, so a value of 6 shows
     * as 6.0. No method relates it to amount.
     */
    private double payAmount;
    private double amount;  // 原价
    /**
     * The field name starts with a capital letter, so setBiData assigns it without this., and
     * toString prints it under the key BiData.
     */
    private PreOrderCoinInfo BiData;
    private String orderSign;   // 商品签名
    private String pidName;
    private String pidVouBanned;
    /**
     * Set only through setMiniProgram and left out of toString, so the printed form of an order
     * does not show it.
     */
    private MiniProgram miniProgram;

    @Override
    public String toString() {
        return "PreOrderInfo{" +
                "payList=" + payList +
                ", voucherList=" + voucherList +
                ", productName='" + productName + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", order='" + order + '\'' +
                ", payAmount=" + payAmount +
                ", amount=" + amount +
                ", BiData=" + BiData +
                ", orderSign='" + orderSign + '\'' +
                ", pidName='" + pidName + '\'' +
                ", pidVouBanned='" + pidVouBanned + '\'' +
                '}';
    }

    /**
     * Protected, so only this package and subclasses can call it; the copy shares payList,
     * voucherList, BiData and miniProgram with the source, so adding to a list through the copy
     * also changes the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public double getAmount() {
        return amount;
    }

    public PreOrderCoinInfo getBiData() {
        return BiData;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public String getPidName() {
        return pidName;
    }

    public String getPidVouBanned() {
        return pidVouBanned;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public ArrayList<PayVoucher> getVoucherList() {
        return voucherList;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBiData(PreOrderCoinInfo biData) {
        BiData = biData;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show up here.
     */
    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public void setPidVouBanned(String pidVouBanned) {
        this.pidVouBanned = pidVouBanned;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public void setVoucherList(ArrayList<PayVoucher> voucherList) {
        this.voucherList = voucherList;
    }

    public MiniProgram getMiniProgram() {
        return miniProgram;
    }

    public void setMiniProgram(MiniProgram miniProgram) {
        this.miniProgram = miniProgram;
    }
}
