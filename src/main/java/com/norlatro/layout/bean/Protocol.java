/*
 * Carries the privacy-policy text and the latest service-agreement text as two plain strings, with
 * a toString that quotes both, so a null prints as 'null'.
 */
package com.norlatro.layout.bean;

public class Protocol {
    // 隐私协议
    private String privacy;
    // 最新的服务协议
    private String user;
    public String getPrivacy() {
        return privacy;
    }

    public String getUser() {
        return user;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "Protocol{" +
                "privacy='" + privacy + '\'' +
                ", user='" + user + '\'' +
                '}';
    }
}
