/*
 * Holds a real name, an ID-card number and two status values for real-name verification and phone
 * binding, with field names that Gson maps to JSON keys.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameVerifiedInfo {

    private String realName;
    /**
     * Gson reads and writes this field under the JSON key idCard; the other three fields keep
     * their own names as keys.
     */
    @SerializedName(value = "idCard")
    private String identityCard;
    /**
     * Both status values are strings, not booleans, so callers compare text; toString quotes
     * isIdVerified but prints isBindPhoneSuccess without quotes.
     */
    private String isIdVerified;    // 是否已实名认证
    private String isBindPhoneSuccess;  // 是否绑定手机号

    public String getIdentityCard() {
        return identityCard;
    }

    public String getIsBindPhoneSuccess() {
        return isBindPhoneSuccess;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIsBindPhoneSuccess(String isBindPhoneSuccess) {
        this.isBindPhoneSuccess = isBindPhoneSuccess;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "RealNameVerifiedInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", isBindPhoneSuccess=" + isBindPhoneSuccess +
                '}';
    }
}
