package com.norlatro.layout.api;

import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.constant.AppConstants;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The SDK's account and content interface: each method posts its form to
 * AppConstants.getApiBaseUrl() + its path and returns the reply parsed into the Type (or Class) given.
 * Parameters carry the values the callers pass; a transport failure throws IOException.
 */
public class ApiClient {

    private static <T> T post(String path, Type type, Object... keyValues) throws IOException {
        return HttpHelper.post(AppConstants.getApiBaseUrl(), path, type, keyValues);
    }

    // ---- start ----

    /** SDK init: the server config (NowTimeInfo) for this channel and package. */
    public static <T> T getInitConfig(Type type) throws IOException {
        return post("sdk/init", type);
    }

    /** Latest patch version for the SDK version; the reply is a HotUpdataResponse. */
    public static <T> T checkPatchVersion(Type type, String sdkVersion, String patchVersion) throws IOException {
        return post("sdk/patch", type, "sdkVersion", sdkVersion, "patchVersion", patchVersion);
    }

    // ---- login and register ----

    public static <T> T requestUserInfo(Type type, String account, String password, String inviteCode, String scene) throws IOException {
        return post("user/login", type, "account", account, "password", password, "inviteCode", inviteCode, "scene", scene);
    }

    public static <T> T loginByRefreshToken(Type type, String accessToken, String refreshToken, String userName, String account,
                                            String inviteCode, String scene) throws IOException {
        return post("user/token_login", type, "accessToken", accessToken, "refreshToken", refreshToken, "userName", userName,
                "account", account, "inviteCode", inviteCode, "scene", scene);
    }

    public static <T> T loginByBoxToken(Type type, String boxToken, String userName, String inviteCode, String scene) throws IOException {
        return post("user/box_login", type, "boxToken", boxToken, "userName", userName, "inviteCode", inviteCode, "scene", scene);
    }

    /** Aggregated ("juhe") login with the channel user's name and token. */
    public static <T> T deepLogin(Class<T> cls, String userName, String channelToken, String imei) throws IOException {
        return post("juhe/login", cls, "userName", userName, "channelToken", channelToken, "imei", imei);
    }

    public static <T> T register(Type type, String account, String password) throws IOException {
        return post("user/register", type, "account", account, "password", password);
    }

    /** Register by phone: the account is the phone number, checked with its SMS code. */
    public static <T> T registerWithCode(Type type, String phone, String password, String smsCode) throws IOException {
        return post("user/phone_register", type, "phone", phone, "password", password, "smsCode", smsCode);
    }

    /** Account names bound to a phone, after its SMS code. */
    public static <T> T getAccountList(Type type, String phone, String smsCode) throws IOException {
        return post("user/account_list", type, "phone", phone, "smsCode", smsCode);
    }

    public static <T> T resetPassword(Type type, String account, String newPassword, String smsCode) throws IOException {
        return post("user/reset_password", type, "account", account, "newPassword", newPassword, "smsCode", smsCode);
    }

    /** Password change of the logged-in user: old password, or the code sent to the bound phone. */
    public static <T> T changePassword(Type type, String oldPassword, String newPassword, String smsCode) throws IOException {
        return post("user/change_password", type, "oldPassword", oldPassword, "newPassword", newPassword, "smsCode", smsCode);
    }

    /** Sends an SMS code to the phone; userName is given when the code is for an account's own phone. */
    public static <T> T sendVerifyCode(Type type, String phone, String userName, boolean isVoice) throws IOException {
        return post("sms/send", type, "phone", phone, "userName", userName, "isVoice", isVoice ? "1" : "0");
    }

    /** Checks the captcha page's token. */
    public static <T> T getVerifyState(Type type, String captchaToken, String scene) throws IOException {
        return post("user/captcha_verify", type, "captchaToken", captchaToken, "scene", scene);
    }

    // ---- account ----

    public static <T> T getUserInfo(Type type, String token) throws IOException {
        return post("user/info", type, "token", token);
    }

    public static <T> T getUserOtherInfo(Type type) throws IOException {
        return post("user/other_info", type);
    }

    public static <T> T updateUserInfo(Type type, UserMsgEditInfo editInfo) throws IOException {
        return post("user/update_info", type, "info", HttpHelper.toJson(editInfo));
    }

    /** Binds a phone to the logged-in user after its SMS code and the account password. */
    public static <T> T bindPhone(Type type, String phone, String smsCode, String password) throws IOException {
        return post("user/bind_phone", type, "phone", phone, "smsCode", smsCode, "password", password);
    }

    /** Binds a phone to the named user after its SMS code (also during login, before a session is held). */
    public static <T> T bindPhoneByToken(Type type, String phone, String smsCode, String userName) throws IOException {
        return post("user/bind_phone_token", type, "phone", phone, "smsCode", smsCode, "userName", userName);
    }

    /** Moves the binding from the old phone to the new one; each with its own SMS code. */
    public static <T> T bindPhoneExtended(Type type, String oldPhone, String oldCode, String newPhone, String newCode) throws IOException {
        return post("user/change_phone", type, "oldPhone", oldPhone, "oldCode", oldCode, "newPhone", newPhone, "newCode", newCode);
    }

    /** Real-name record of a user. */
    public static <T> T verifyRealName(Type type, String userName) throws IOException {
        return post("realname/info", type, "userName", userName);
    }

    /** Real-name submit with a phone and its SMS code. */
    public static <T> T verifyRealName(Type type, String realName, String identityCard, String phone, String smsCode,
                                       String userName) throws IOException {
        return post("realname/verify_phone", type, "realName", realName, "identityCard", identityCard, "phone", phone,
                "smsCode", smsCode, "userName", userName);
    }

    public static <T> T verifyRealNameBasic(Type type, String realName, String identityCard, String userName) throws IOException {
        return post("realname/verify", type, "realName", realName, "identityCard", identityCard, "userName", userName);
    }

    /** Asks the server to fetch the real-name status again. */
    public static <T> T refreshRealNameStatus(Type type) throws IOException {
        return post("realname/refresh", type);
    }

    /**
     * Account deletion, first steps: with every argument null, the status check that gives a code;
     * then that code with the password, or with the SMS code and phone, which gives the next code.
     */
    public static <T> T cancelDeregister(Type type, String code, String password, String smsCode, String phone) throws IOException {
        return post("user/deletion_verify", type, "code", code, "password", password, "smsCode", smsCode, "phone", phone);
    }

    /** Submits the deletion request with the verified code (password or SMS path) and gives the audit days. */
    public static <T> T getAuditDays(Type type, String passwordCode, String smsCode) throws IOException {
        return post("user/deletion_apply", type, "passwordCode", passwordCode, "smsCode", smsCode);
    }

    /** Withdraws a pending deletion request. */
    public static <T> T revokeAccountCancel(Type type, String userName, String accessToken) throws IOException {
        return post("user/deletion_revoke", type, "userName", userName, "accessToken", accessToken);
    }

    public static <T> T getBannedMessage(Type type, int take, int page) throws IOException {
        return post("user/banned_message", type, "take", take, "page", page);
    }

    // ---- content ----

    public static <T> T getAdvert(Type type, int position) throws IOException {
        return post("content/advert", type, "position", position);
    }

    public static <T> T reportAdClick(Type type, String id) throws IOException {
        return post("content/advert_click", type, "id", id);
    }

    /** User agreement. */
    public static <T> T getFirstAgreement(Type type) throws IOException {
        return post("content/agreement", type, "type", 1);
    }

    public static <T> T getSecondAgreement(Type type) throws IOException {
        return post("content/agreement", type, "type", 2);
    }

    /** Privacy policy. */
    public static <T> T getThirdAgreement(Type type) throws IOException {
        return post("content/agreement", type, "type", 3);
    }

    public static <T> T getNoticeList(Type type) throws IOException {
        return post("content/notices", type);
    }

    public static <T> T markAnnouncementRead(Type type, String readSeconds, String noticeId) throws IOException {
        return post("content/notice_read", type, "readSeconds", readSeconds, "noticeId", noticeId);
    }

    public static <T> T getTopContent(Type type) throws IOException {
        return post("content/top", type);
    }

    public static <T> T getFloatInfo(Type type) throws IOException {
        return post("content/float_config", type);
    }

    public static <T> T updateRedDotStatus(Type type, String noticeId, String userName) throws IOException {
        return post("content/red_dot", type, "noticeId", noticeId, "userName", userName);
    }

    public static <T> T updateRoleRedDotStatus(Type type, String noticeId, String userName, String roleId, String serverId) throws IOException {
        return post("content/red_dot", type, "noticeId", noticeId, "userName", userName, "roleId", roleId, "serverId", serverId);
    }

    // ---- statistics ----

    public static <T> T submitEvent(Type type, String event, String eventMap) throws IOException {
        return post("stat/event", type, "event", event, "eventMap", eventMap);
    }

    public static <T> T fetchAdData(Type type, RoleInfo roleInfo) throws IOException {
        return post("stat/ad_data", type, "roleId", roleInfo.getRoleId(), "roleName", roleInfo.getRoleName(),
                "serverId", roleInfo.getServerId(), "serverName", roleInfo.getServerName(), "roleLevel", roleInfo.getRoleLevel());
    }

    public static <T> T submitOnlineDuration(Type type, String sessionId, String duration) throws IOException {
        return post("stat/online_duration", type, "sessionId", sessionId, "duration", duration);
    }

    public static <T> T uploadOnlineDuration(Type type, String duration) throws IOException {
        return post("stat/online_duration", type, "duration", duration);
    }

    // ---- coins, points, vouchers, records ----

    public static <T> T getExclusiveCoins(Type type) throws IOException {
        return post("coin/exclusive", type);
    }

    public static <T> T exchangePoints(Type type) throws IOException {
        return post("points/exchange", type);
    }

    public static <T> T getTradingRecords(Type type, String startDate, String endDate, int page, int pageSize) throws IOException {
        return post("user/trading_records", type, "startDate", startDate, "endDate", endDate, "page", page, "pageSize", pageSize);
    }

    public static <T> T exchangeVoucher(Type type, String code) throws IOException {
        return post("voucher/exchange", type, "code", code);
    }

    public static <T> T getVoucherList(Type type, String sortStatus, int page, int pageSize) throws IOException {
        return post("voucher/list", type, "sortStatus", sortStatus, "page", page, "pageSize", pageSize);
    }

    public static <T> T getUnavailableVoucherList(Type type, String sortStatus, int page, int pageSize) throws IOException {
        return post("voucher/unavailable", type, "sortStatus", sortStatus, "page", page, "pageSize", pageSize);
    }

    // ---- gift centre ----

    public static <T> T getGiftCenter(Type type, int page, int pageSize) throws IOException {
        return post("gift/list", type, "page", page, "pageSize", pageSize);
    }

    public static <T> T getGiftDetails(Type type, String giftId) throws IOException {
        return post("gift/detail", type, "giftId", giftId);
    }

    public static <T> T receiveGift(Type type, String giftId) throws IOException {
        return post("gift/receive", type, "giftId", giftId);
    }

    public static <T> T getMyGifts(Type type, int page, int pageSize) throws IOException {
        return post("gift/mine", type, "page", page, "pageSize", pageSize);
    }

    // ---- roles and aggregated orders ----

    public static <T> T getRoleList(Type type) throws IOException {
        return post("role/list", type);
    }

    public static <T> T requestSubmitRole(Class<T> cls, String roleId, String roleName, String serverId, String serverName,
                                          String roleLevel, String extra) throws IOException {
        return post("juhe/role", cls, "roleId", roleId, "roleName", roleName, "serverId", serverId, "serverName", serverName,
                "roleLevel", roleLevel, "extra", extra);
    }

    public static <T> T requestCreateOrder(Class<T> cls, String order, String userName, String amount, String extra, String serverNum,
                                           String serverName, String playerName, String playerId) throws IOException {
        return post("juhe/order", cls, "order", order, "userName", userName, "amount", amount, "extra", extra, "serverNum", serverNum,
                "serverName", serverName, "playerName", playerName, "playerId", playerId);
    }
}
