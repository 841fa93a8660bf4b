/*
 * Adapts the host's channel interface, CsdkViewInfImpl, to KyzhLib: each csdk method forwards to a
 * KyzhLib call and turns the listener's result into a host callback. csdkInit stores the
 * CallBackAll that login, account switch, logout and pay later report through, so it must run
 * before them; those methods ignore their own actionCallBack. Role upload and exit answer on the
 * ActionCallBack passed in instead. Every failure is reported with code 2.
 */
package com.lanritra.fenglinwl;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInfImpl;
import com.lanritra.basicprj.utils.FileUtil;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.init.KyzhSdk;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

public class FengLinWL_SDK extends CsdkViewInfImpl {
    String TAG = "FengLinWL_SDK";
    /**
     * Holds null until csdkInit assigns it, and the login, account-switch, logout and pay
     * listeners all read it.
     */
    private CallBackAll callBackAll;

    /**
     * 渠道SDK初始化
     *
     * @param activity      当前activity引用
     * @param callBackAll   全功能回调 内含：
     *                      初始化回调、登录回调、支付回调、登出回调
     */
    @Override
    public void csdkInit(Activity activity, CallBackAll callBackAll) {

        // The three config values are read from assets through FileUtil and handed unchanged to
        // KyzhLib.init below.
        String APP_ID = FileUtil.getStrConfigFassets(activity, "APP_ID");
        String LOGIN_KEY = FileUtil.getStrConfigFassets(activity, "LOGIN_KEY");
        String PAY_KEY = FileUtil.getStrConfigFassets(activity, "PAY_KEY");
        // Stored before KyzhLib.init so that listeners created by the other methods, which use
        // this field rather than their own parameter, can reach it.
        this.callBackAll = callBackAll;

        // InitListener.error carries no text, so failure is reported as authFail with code 2 and a
        // fixed message; success maps to authSuccess.
        KyzhLib.init(activity, APP_ID, LOGIN_KEY,PAY_KEY, true, true, new InitListener() {
            @Override
            public void success() {
                callBackAll.authSuccess();
            }

            @Override
            public void error() {
                callBackAll.authFail(2, "auth fail");
            }
        });

        // This listener is registered once here rather than per call. Both of its outcomes reach
        // the host as logout results, with the library's message on failure.
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                Log.e("TAG", "success: ");
                callBackAll.logoutSuccess();
            }

            @Override
            public void error(String errmsg) {
                Log.e("TAG", "success: ");
                callBackAll.logoutFaild(2, errmsg);

            }
        });

        // Called during init with a GuestLoginListener, and its outcomes are likewise reported to
        // the host as logout success or failure.
        KyzhLib.LogoffAmount(new GuestLoginListener() {
            @Override
            public void success() {
                callBackAll.logoutSuccess();
            }

            @Override
            public void error(String error) {
                callBackAll.logoutFaild(2, error);
            }
        });

    }

    /**
     * 渠道SDK登录
     *
     * @param activity         当前activity引用
     * @param actionCallBack   登录回调
     */
    @Override
    public void csdkLogin(Activity activity, ActionCallBack actionCallBack) {
        // Neither the Activity nor actionCallBack is used; the result reaches the host through the
        // stored callBackAll.
        startLogin();
    }

    private void startLogin() {
        // On success the library's uid becomes the bean's openId and its token the bean's token,
        // then loginSuccess passes the bean on; on error the message is passed on with code 2.
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void success(String token, String uid) {
                Log.d(TAG, "csdk登陆成功 token=" + token);
                CsdkLoginBean loginBean = new CsdkLoginBean();
                loginBean.setToken(token);
                loginBean.setOpenId(uid);
                callBackAll.loginSuccess(loginBean);
            }

            @Override
            public void error(String errmsg) {
                Log.e("success: ", errmsg);
                callBackAll.loginFaild(2, errmsg);
            }
        });
    }

    /**
     * 渠道SDK切换账号
     *
     * @param activity         当前activity引用
     * @param actionCallBack   切换账号回调
     */
    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack) {
        // Switching account only logs out through KyzhLib and reports the outcome as a logout; no
        // login is started here.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                callBackAll.logoutSuccess();
            }

            @Override
            public void error(String error) {
                callBackAll.logoutFaild(2, error);
            }
        });
    }

    /**
     * 渠道SDK登出
     *
     * @param activity         当前activity引用
     * @param actionCallBack   登出回调
     */
    @Override
    public void csdkLogout(Activity activity, ActionCallBack actionCallBack) {
        // Same logout call and result mapping as csdkSwitchAccount; only the host entry point
        // differs.
        KyzhLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                callBackAll.logoutSuccess();
            }

            @Override
            public void error(String error) {
                callBackAll.logoutFaild(2, error);
            }
        });
    }


    /**
     * 渠道SDK上传角色信息
     *
     * @param activity         当前activity引用
     * @param roleInfoBean     角色信息
     * @param actionCallBack   上传角色信息回调
     */
    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack actionCallBack) {
        String roleName = roleInfoBean.getRole_name();
        String charId = roleInfoBean.getRole_id();
        // String.valueOf turns the level into text, and power is not taken from roleInfoBean.
        String level = String.valueOf(roleInfoBean.getRole_level());
        String power = "";
        String serverId = roleInfoBean.getServer_id();
        String serverName = roleInfoBean.getServer_name();

        // The result goes to the actionCallBack parameter rather than callBackAll: 1 with SUCCESS
        // or 2 with FAIL, and the library's error text is dropped.
        KyzhLib.pushRoleInfo(roleName, charId, level, power, serverId, serverName, new GuestLoginListener() {
            @Override
            public void success() {
                actionCallBack.onActionResult(1, "SUCCESS");
            }

            @Override
            public void error(String err) {
                actionCallBack.onActionResult(2, "FAIL");
            }
        });
    }

    /**
     * 渠道SDK支付
     *
     * @param activity         当前activity引用
     * @param payOrderInfoBean  支付订单信息
     * @param deepCreateResponse   已提交服务端生成的订单信息
     * @param actionCallBack   支付回调
     */
    @Override
    public void csdkPay(final Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse deepCreateResponse, final ActionCallBack actionCallBack) {
        // The order id comes from the order the server created, and it is passed to startPay
        // twice, as the second and sixth arguments.
        String orderId = deepCreateResponse.getOrderid();
        String serverId = payOrderInfoBean.getServerNum();
        // The amount's text form comes from String.valueOf and so depends on the numeric type that
        // getAmount returns.
        String amount = String.valueOf(payOrderInfoBean.getAmount());
        payOrderInfoBean.getExtra();
        // The player code is sent as the extInfo argument.
        String extInfo = payOrderInfoBean.getPlayerCode();
        // The library's raw response string goes to paySuccess and its error message goes to
        // payFail with code 2; the actionCallBack parameter is not used.
        KyzhLib.startPay(activity, orderId, serverId, amount, extInfo, orderId, new PayListener() {
            @Override
            public void success(String response) {

                callBackAll.paySuccess(response);
            }

            @Override
            public void error(String errmsg) {

                callBackAll.payFail(2, errmsg);
            }
        });
    }

    /**
     * 渠道SDK退出
     *
     * @param activity         当前activity引用
     * @param actionCallBack   退出回调
     */
    @Override
    public void csdkExit(Activity activity, ActionCallBack actionCallBack) {

        // Exit makes no KyzhLib call and reports code 5 straight away.
        actionCallBack.onActionResult(5, "exit");
    }


    /**
     * 渠道SDK初始化，在Application的 onCreate()中调用
     *
     * @param mApplication     当前Application引用
     */
    @Override
    public void csdkAppOnCreate(Application mApplication) {
        // Makes the same KyzhSdk.init call as CsdkApplication.onCreate.
        KyzhSdk.init(mApplication);
    }
}
