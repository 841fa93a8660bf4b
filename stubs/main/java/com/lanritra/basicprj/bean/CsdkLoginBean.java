/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.bean;

public class CsdkLoginBean {
    private String token;
    private String openId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
