/*
 * Holds one signed-in account: credentials and several tokens, profile data, game info, notice
 * flags, gift and voucher counts, account states, the latest agreements, real-name data and two
 * coin-info objects. Values flow in through setters or the copy constructor and out through
 * getters, and nothing is checked or derived. Three ways make a copy with different reach: clone
 * duplicates every field shallowly, the copy constructor copies every field but leaves password
 * null unless asked, and getUserInfoByJH keeps only the user name and token. A new field has to be
 * added by hand to the copy constructor and toString to be carried over and printed.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class UserInfo implements Serializable, Cloneable {

    private String userName;
    private String password;
    private String token;
    /**
     * Four separate token fields coexist; token is the one that getUserInfoByJH and the two-string
     * constructor carry, while boxToken, accessToken and refreshToken travel only with clone and
     * the copy constructor.
     */
    private String boxToken;    // 盒子token
    private String accessToken;    // 新token
    private String refreshToken;    // 刷新token
    private String account; // 账号
    private String gameId;
    private String gameName;
    private String userId;
    private String nikeName;
    private String birthday;
    private String avatarPicture;
    private String bindEmail;
    private String hasGift; // 礼包
    private String hasActivity; // 活动
    private String hasMessage;  // 消息
    private String lastLoginTime;   // 最后一次登录时间
    /**
     * Defaults to false, and loginType to 0, so an instance from the no-arg constructor reports no
     * selection and login type 0.
     */
    private boolean loginSelect;    // 是否选中
    private int loginType;  // 登录方式
    private String countryCode; // 国家区号
    private String bindingPhone;    // 绑定手机号
    /**
     * Many flags here, such as isIdVerified, hasGift, bannedStatus and forceBindPhone, are Strings
     * rather than booleans, so null, empty and any text are all possible and callers compare text.
     */
    private String isIdVerified;    // 是否已实名认证
    private String giftNum;
    private String voucherNum;
    private String bannedStatus;    // 封禁状态
    private String agreePrivacy;    // 用户协议和隐私协议同意状态
    private String cancellationStatus;  // 注销状态
    private Protocol newProtocol;   // 最新用户协议和隐私
    private String forceBindPhone;    // 是否需要绑定手机号码
    /**
     * RealNameInfo offers newInstance for an independent copy, but neither clone nor the copy
     * constructor here uses it, so this object is shared between copies.
     */
    private RealNameInfo verifiedData;  // 实名信息

    /**
     * The only fields with upper-case names; their accessors are getPTB/setPTB and getZSB/setZSB,
     * and toString prints them as PTB and ZSB.
     */
    private PTCoinInfo PTB;
    private PTZSCoinInfo ZSB;

    /**
     * Returns null for null input; otherwise a new UserInfo whose userName and token are the same
     * references as the input's and whose other fields stay at their defaults, e.g. null strings,
     * loginType 0 and loginSelect false.
     */
    public static UserInfo getUserInfoByJH(UserInfo userInfo){
        if(userInfo == null){
            return null;
        }
        UserInfo ku = new UserInfo();
        ku.setUserName(userInfo.getUserName());
        ku.setToken(userInfo.getToken());
        return ku;
    }

    /**
     * Shallow copy via Object.clone: verifiedData, newProtocol, PTB and ZSB are shared with the
     * source, so calling a setter on the shared RealNameInfo shows in both, while replacing a
     * field through a UserInfo setter affects only that object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints all 33 fields, password and the four tokens included, in its own order rather than
     * declaration order; nested objects appear through their own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginSelect=" + loginSelect +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", bindingPhone='" + bindingPhone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userId='" + userId + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatarPicture='" + avatarPicture + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", hasGift='" + hasGift + '\'' +
                ", hasActivity='" + hasActivity + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", verifiedData=" + verifiedData +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", PTB=" + PTB +
                ", ZSB=" + ZSB +
                ", token='" + token + '\'' +
                ", boxToken='" + boxToken + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", loginType=" + loginType +
                ", giftNum='" + giftNum + '\'' +
                ", voucherNum='" + voucherNum + '\'' +
                ", bannedStatus='" + bannedStatus + '\'' +
                ", agreePrivacy='" + agreePrivacy + '\'' +
                ", cancellationStatus='" + cancellationStatus + '\'' +
                ", newProtocol=" + newProtocol +
                ", forceBindPhone=" + forceBindPhone +
                '}';
    }

    /**
     * Copies every field from user, and password only when isTest is true, so with isTest false
     * the copy's password is null. References to verifiedData, newProtocol, PTB and ZSB are
     * shared, not duplicated. A null user throws NullPointerException at the first getter call.
     */
    public UserInfo(UserInfo user, boolean isTest){
        this.userName = user.getUserName();
        if(isTest){
            this.password = user.getPassword();
        }
        this.token = user.getToken();
        this.boxToken = user.getBoxToken();
        this.accessToken = user.getAccessToken();
        this.refreshToken = user.getRefreshToken();
        this.account = user.getAccount();
        this.lastLoginTime = user.getLastLoginTime();
        this.gameId = user.getGameId();
        this.gameName = user.getGameName();
        this.userId = user.getUserId();
        this.nikeName = user.getNikeName();
        this.birthday = user.getBirthday();
        this.avatarPicture = user.getAvatarPicture();
        this.bindEmail = user.getBindEmail();
        this.hasGift = user.getHasGift();
        this.hasActivity = user.getHasActivity();
        this.hasMessage = user.getHasMessage();
        this.verifiedData = user.getVerifiedData();
        this.PTB = user.getPTB();
        this.ZSB = user.getZSB();
        this.loginSelect = user.isLoginSelect();
        this.loginType = user.getLoginType();
        this.countryCode = user.getCountryCode();
        this.bindingPhone = user.getBindingPhone();
        this.isIdVerified = user.getIsIdVerified();
        this.giftNum = user.getGiftNum();
        this.voucherNum = user.getVoucherNum();
        this.bannedStatus = user.getBannedStatus();
        this.agreePrivacy = user.getAgreePrivacy();
        this.newProtocol = user.getNewProtocol();
        this.cancellationStatus = user.getCancellationStatus();
        this.forceBindPhone = user.getForceBindPhone();
    }

    /**
     * String.valueOf turns a null argument into the four-letter text null, so new UserInfo(null,
     * "t") yields userName "null" and token "t" rather than a null field.
     */
    public UserInfo(String userName, String token) {
        this.userName = String.valueOf(userName);
        this.token = String.valueOf(token);
    }

    /**
     * Needed because the other constructors suppress the default one; getUserInfoByJH creates its
     * result through it.
     */
    public UserInfo() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PTCoinInfo getPTB() {
        return PTB;
    }

    public PTZSCoinInfo getZSB() {
        return ZSB;
    }

    public String getAccount() {
        return account;
    }

    public String getAgreePrivacy() {
        return agreePrivacy;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public String getBannedStatus() {
        return bannedStatus;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBoxToken() {
        return boxToken;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public String getHasGift() {
        return hasGift;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public Protocol getNewProtocol() {
        return newProtocol;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPTB(PTCoinInfo PTB) {
        this.PTB = PTB;
    }

    public void setZSB(PTZSCoinInfo ZSB) {
        this.ZSB = ZSB;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAgreePrivacy(String agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public void setBannedStatus(String bannedStatus) {
        this.bannedStatus = bannedStatus;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBoxToken(String boxToken) {
        this.boxToken = boxToken;
    }

    public void setCancellationStatus(String cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setForceBindPhone(String forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setNewProtocol(Protocol newProtocol) {
        this.newProtocol = newProtocol;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }
}
