/*
 * Carries a set of settings that Gson reads from JSON, most of them kept as raw Strings, so each
 * caller has to parse or compare them itself. Under Gson's default naming each field takes the
 * JSON key of the same name, and the SerializedName annotation maps the key OSSData onto the
 * object-storage field. The accessors do no checks, so any value, null included, is stored as
 * given. Java serialization of an instance also writes the nested AliOSSData it holds.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NowTimeInfo implements Serializable {

    /**
     * Like nowTime2, this is kept as text exactly as set, and this class does not parse it into a
     * date or a number.
     */
    private String nowTime1;

    private String nowTime2;

    /**
     * Defaults to false. Gson keeps that default when the JSON lacks this key, because the
     * implicit no-argument constructor runs the field initializer.
     */
    private boolean forceBindPhoneByLogin = false;

    private boolean forceBindPhoneByRegister = false;

    /**
     * certificationsStatus and verificationStatus are separate strings, and neither is derived
     * from the other here.
     */
    private String certificationsStatus;
    private String verificationStatus;
    /**
     * The first letter is upper case, so under Gson's default naming the JSON key must be AppUrl
     * with exactly this case.
     */
    private String AppUrl;
    private String vaptchaUrl;
    private String boxLoginStatus;
    /**
     * The field has the same name as its type, so inside this class a bare AliOSSData in an
     * expression means the field. setAliOSSData relies on this when it assigns without this.
     */
    @SerializedName("OSSData")
    private AliOSSData AliOSSData;
    private String scene;
    private String logo;
    private String hasPfmCoin;//是否有平台币
    private String pfmCoinName;//平台币名字
    private String paySuccessUrl;//支付成功后跳转的页面
    private String payCancelUrl;//支付取消后跳转的页面
    /**
     * Kept as text rather than a number, so a caller that needs a number must parse it and handle
     * null or non-numeric text.
     */
    private String noticeReadSecond;

    private String loginRealNameSwitch;// 实名认证开关
    private String payRestrictStatus;
    private String authTiming;//认证时间配置

    /**
     * Lists every field, but not in declaration order, because the two booleans come last. String
     * fields are quoted and a null one prints as 'null', e.g. scene='null'. AliOSSData prints
     * through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "NowTimeInfo{" +
                "nowTime1='" + nowTime1 + '\'' +
                ", nowTime2='" + nowTime2 + '\'' +
                ", certificationsStatus='" + certificationsStatus + '\'' +
                ", verificationStatus='" + verificationStatus + '\'' +
                ", AppUrl='" + AppUrl + '\'' +
                ", vaptchaUrl='" + vaptchaUrl + '\'' +
                ", boxLoginStatus='" + boxLoginStatus + '\'' +
                ", AliOSSData=" + AliOSSData +
                ", scene='" + scene + '\'' +
                ", logo='" + logo + '\'' +
                ", hasPfmCoin='" + hasPfmCoin + '\'' +
                ", pfmCoinName='" + pfmCoinName + '\'' +
                ", paySuccessUrl='" + paySuccessUrl + '\'' +
                ", payCancelUrl='" + payCancelUrl + '\'' +
                ", noticeReadSecond='" + noticeReadSecond + '\'' +
                ", loginRealNameSwitch='" + loginRealNameSwitch + '\'' +
                ", payRestrictStatus='" + payRestrictStatus + '\'' +
                ", authTiming='" + authTiming + '\'' +
                ", forceBindPhoneByLogin=" + forceBindPhoneByLogin +
                ", forceBindPhoneByRegister=" + forceBindPhoneByRegister +
                '}';
    }

    public String getNowTime1() {
        return nowTime1;
    }

    public String getNowTime2() {
        return nowTime2;
    }

    public AliOSSData getAliOSSData() {
        return AliOSSData;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public String getCertificationsStatus() {
        return certificationsStatus;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public void setNowTime1(String nowTime1) {
        this.nowTime1 = nowTime1;
    }

    public void setNowTime2(String nowTime2) {
        this.nowTime2 = nowTime2;
    }

    public void setAliOSSData(AliOSSData aliOSSData) {
        // Assigns the field named AliOSSData. The lower-case parameter name keeps the two apart,
        // so no this prefix is needed.
        AliOSSData = aliOSSData;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public void setCertificationsStatus(String certificationsStatus) {
        this.certificationsStatus = certificationsStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    public void setVaptchaUrl(String vaptchaUrl) {
        this.vaptchaUrl = vaptchaUrl;
    }

    public String getBoxLoginStatus() {
        return boxLoginStatus;
    }

    public void setBoxLoginStatus(String boxLoginStatus) {
        this.boxLoginStatus = boxLoginStatus;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHasPfmCoin() {
        return hasPfmCoin;
    }

    public void setHasPfmCoin(String hasPfmCoin) {
        this.hasPfmCoin = hasPfmCoin;
    }

    public String getPfmCoinName() {
        return pfmCoinName;
    }

    public void setPfmCoinName(String pfmCoinName) {
        this.pfmCoinName = pfmCoinName;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public String getPayCancelUrl() {
        return payCancelUrl;
    }

    public void setPayCancelUrl(String payCancelUrl) {
        this.payCancelUrl = payCancelUrl;
    }

    public String getNoticeReadSecond() {
        return noticeReadSecond;
    }

    public void setNoticeReadSecond(String noticeReadSecond) {
        this.noticeReadSecond = noticeReadSecond;
    }

    public String getLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public void setLoginRealNameSwitch(String loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public String getPayRestrictStatus() {
        return payRestrictStatus;
    }

    /**
     * The boolean flags use the is prefix for their getters, while the String status fields use
     * get.
     */
    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    public void setForceBindPhoneByLogin(boolean forceBindPhoneByLogin) {
        this.forceBindPhoneByLogin = forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByRegister(boolean forceBindPhoneByRegister) {
        this.forceBindPhoneByRegister = forceBindPhoneByRegister;
    }

    public void setPayRestrictStatus(String payRestrictStatus) {
        this.payRestrictStatus = payRestrictStatus;
    }

    public String getAuthTiming() {
        return authTiming;
    }

    public void setAuthTiming(String authTiming) {
        this.authTiming = authTiming;
    }
}
