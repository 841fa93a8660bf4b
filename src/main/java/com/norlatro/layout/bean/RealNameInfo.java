/*
 * Holds a real name and an ID-card number and can copy itself into a fresh, independent instance.
 */
package com.norlatro.layout.bean;

public class RealNameInfo {

    private String realName;    // 真实姓名
    private String identityCard;    // 身份证

    public String getIdentityCard() {
        return identityCard;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * An instance method, not a static factory: it copies both fields into a new object, and since
     * Strings are immutable, later setter calls on either object leave the other unchanged.
     */
    public RealNameInfo newInstance(){
        RealNameInfo realNameInfo = new RealNameInfo();
        realNameInfo.setIdentityCard(identityCard);
        realNameInfo.setRealName(realName);
        return realNameInfo;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                '}';
    }
}
