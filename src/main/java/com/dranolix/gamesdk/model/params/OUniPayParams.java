/*
 * Carries the details of one payment order as plain fields with getters and setters: user, game,
 * role, server, product, order id and time, amount and an extra string. Setters store values as
 * given with no checks, so null or empty strings, zero or negative amounts and any orderTime
 * format all pass through unchanged.
 */
package com.dranolix.gamesdk.model.params;

/**
 * 支付必须传递的参数 <br>
 */
public class OUniPayParams {

    /**
     * Every String field starts null, so a getter returns null for anything never set.
     */
    private String  userid;
    private String  username;
    private String  extra;
    /**
     * Held as a double, so amounts such as 0.1 are stored as binary fractions and may not be
     * exact; it starts at 0.0 until setAmount runs.
     */
    private double  amount;
    private String  gamename;
    private String  orderTime;
    private String  orderid;
    private String  productDesc;
    private String  productname;
    private String  rolename;
    private String  rolenid;
    private String  gameServerId;
    private String  gameServerName;

    public double getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getGamename() {
        return gamename;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductname() {
        return productname;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolenid() {
        return rolenid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Accepts any double, including NaN or infinity, since no range is checked.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolenid(String rolenid) {
        this.rolenid = rolenid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
