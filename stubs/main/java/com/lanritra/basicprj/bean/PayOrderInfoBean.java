/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.bean;

/** The game's order, as the host hands it to the plug-in. */
public class PayOrderInfoBean {
    private String serverNum;
    private int amount;
    private String extra;
    private String playerCode;

    public PayOrderInfoBean(String serverNum, int amount, String extra, String playerCode) {
        this.serverNum = serverNum;
        this.amount = amount;
        this.extra = extra;
        this.playerCode = playerCode;
    }

    public String getServerNum() {
        return serverNum;
    }

    public int getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlayerCode() {
        return playerCode;
    }
}
