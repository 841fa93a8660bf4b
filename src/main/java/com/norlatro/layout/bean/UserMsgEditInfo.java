/*
 * Holds the editable profile fields: avatar path and its base64 image, sex, region, phone,
 * birthday, nickname, qq, email, address and signature. Setters store whatever they get, while
 * most String getters turn null or empty into "" through TextUtils.isEmpty, so callers can use
 * those results without a null check. getProvince and getSignature are the exceptions and return
 * the stored value as it is, null included.
 */
package com.norlatro.layout.bean;

import android.text.TextUtils;

public class UserMsgEditInfo {

    private String localid; // 头像绝对路径
    private String image;   // 头像base64编码
    private String sex; // 性别
    private String zone;    // 区
    /**
     * Unlike province and zone, the city is an int, so an unset city reads as 0 rather than empty.
     */
    private int city;    // 市
    private String signature;
    private String province;    // 省
    private String phone;   // 手机号
    private String birthday;
    private String nickname;
    private String qq;
    private String email;
    private String address;

    /**
     * TextUtils.isEmpty is true only for null or zero length, so after setAddress(null) this
     * returns "", while after setAddress(" ") it returns the single space unchanged.
     */
    public String getAddress() {
        if (TextUtils.isEmpty(address)){
            return "";
        }
        return address;
    }

    public String getBirthday() {
        if (TextUtils.isEmpty(birthday)){
            return "";
        }
        return birthday;
    }

    public int getCity() {
        return city;
    }

    public String getEmail() {
        if (TextUtils.isEmpty(email)){
            return "";
        }
        return email;
    }

    public String getImage() {
        if (TextUtils.isEmpty(image)){
            return "";
        }
        return image;
    }

    public String getLocalid() {
        if (TextUtils.isEmpty(localid)){
            return "";
        }
        return localid;
    }

    public String getNickname() {
        if (TextUtils.isEmpty(nickname)){
            return "";
        }
        return nickname;
    }

    public String getPhone() {
        if (TextUtils.isEmpty(phone)){
            return "";
        }
        return phone;
    }

    /**
     * No empty-to-"" step here, so an unset province comes back as null.
     */
    public String getProvince() {
        return province;
    }

    public String getQq() {
        if (TextUtils.isEmpty(qq)){
            return "";
        }
        return qq;
    }

    public String getSex() {
        if (TextUtils.isEmpty(sex)){
            return "";
        }
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getZone() {
        if (TextUtils.isEmpty(zone)){
            return "";
        }
        return zone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
