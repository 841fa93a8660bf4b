/*
 * Holds a user's extra contact and location details as seven plain strings: an address split into
 * province, city and district plus a detailed line, and email, phone and identity number. Each
 * field has one getter and one setter that store and return the value exactly as given, with no
 * format check, trimming or null handling.
 */
package com.norlatro.layout.bean;

public class UserOtherInfo {

    private String other_address;//详细地址
    private String other_city;//所在市级
    private String other_email;//邮箱
    private String other_localid;//身份证号码
    private String other_phone;//手机号
    private String other_province;//所在省级
    private String other_zone;//所在区县级

    public String getOther_address() {
        return other_address;
    }

    public String getOther_city() {
        return other_city;
    }

    public String getOther_email() {
        return other_email;
    }

    public String getOther_localid() {
        return other_localid;
    }

    public String getOther_phone() {
        return other_phone;
    }

    public String getOther_province() {
        return other_province;
    }

    public String getOther_zone() {
        return other_zone;
    }

    public void setOther_address(String other_address) {
        this.other_address = other_address;
    }

    public void setOther_city(String other_city) {
        this.other_city = other_city;
    }

    public void setOther_email(String other_email) {
        this.other_email = other_email;
    }

    /**
     * The identity number is kept as a String, so leading zeros and non-digit characters are
     * preserved; nothing here checks its length or contents.
     */
    public void setOther_localid(String other_localid) {
        this.other_localid = other_localid;
    }

    public void setOther_phone(String other_phone) {
        this.other_phone = other_phone;
    }

    public void setOther_province(String other_province) {
        this.other_province = other_province;
    }

    public void setOther_zone(String other_zone) {
        this.other_zone = other_zone;
    }
}
