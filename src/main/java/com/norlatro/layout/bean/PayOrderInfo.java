/*
 * Holds one order's user, server, player, amount, order number, product and an extra string. An
 * instance can be duplicated either through the copy constructor or through clone.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PayOrderInfo implements Serializable, Cloneable {

    private String userName;
    private String serverNum;
    private String serverName;
    private String playerName;
    private String playerId;
    /**
     * Stored as a double, so values such as 0.1 are not exact in binary. Copies pass the same
     * double along unchanged.
     */
    private double amount;
    private String order;
    private String productName;
    private String extra;

    public PayOrderInfo() {
    }

    /**
     * Fields are copied as they are, so a source with no extra gives a copy whose extra is
     * null too. Throws NullPointerException if payOrderInfo is
     * null.
     */
    public PayOrderInfo(PayOrderInfo payOrderInfo) {
        // All nine fields are copied, so this gives the same field values as clone. The String
        // values are shared, and because String is immutable, a later setter call on either object
        // does not affect the other.
        this.userName = payOrderInfo.getUserName();
        this.order = payOrderInfo.getOrder();
        this.serverNum = payOrderInfo.getServerNum();
        this.serverName = payOrderInfo.getServerName();
        this.playerName = payOrderInfo.getPlayerName();
        this.playerId = payOrderInfo.getPlayerId();
        this.amount = payOrderInfo.getAmount();
        this.extra = payOrderInfo.getExtra();
        this.productName = payOrderInfo.getProductName();
    }

    /**
     * Makes a shallow copy through Object.clone, which succeeds because the class implements
     * Cloneable. The checked exception is still declared, so callers must catch or declare it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public double getAmount() {
        return amount;
    }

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
}
