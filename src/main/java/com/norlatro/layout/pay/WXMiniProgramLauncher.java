/*
 * Opens a WeChat mini program page that carries the payment parameters and reports the outcome
 * once through an ActionCallBack as a code and message. launch checks the pay data and two
 * AppConstants values, then the installed WeChat app and its API level. Only after these checks
 * does it build and send a WXLaunchMiniProgram request. Code 13 means the request was sent, and 6
 * covers every failure path.
 */
package com.norlatro.layout.pay;

import android.content.Context;
import android.text.TextUtils;

import com.pudding.toast.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.util.ParamUtils;

import java.util.ArrayList;

/**
 * 微信支付-跳转小程序
 */
public class WXMiniProgramLauncher extends BaseController {

    private IWXAPI api;

    /**
     * Must be an ArrayList by the time launch builds the query, since it is cast there without a
     * check.
     */
    private Object payData;

    private ActionCallBack callback;

    public WXMiniProgramLauncher(Context context, Object payData, ActionCallBack callback) {
        super(context);

        api = WXAPIFactory.createWXAPI(mContext, AppConstants.APP_ID, true);

        this.callback = callback;

        this.payData = payData;
    }

    private boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    public void launch() {
        // These three precondition failures report 6 without a toast and return before WeChat is
        // queried.
        if (payData == null) {
            if (callback != null) {
                callback.onActionResult(6, "跳转小程序的参数为空, 支付失败");
            }
            return;
        }
        if (TextUtils.isEmpty(AppConstants.APP_ID)) {
            if (callback != null) {
                callback.onActionResult(6, "应用APP_ID为空, 支付失败");
            }
            return;
        }
        if (TextUtils.isEmpty(AppConstants.appKey)) {
            if (callback != null) {
                callback.onActionResult(6, "小程序为ORIGINAL_ID空, 支付失败");
            }
            return;
        }

        int result;
        String msg;
        if (isWxInstalled()) {
            // The installed app's supported API level must reach this threshold before a mini
            // program launch is tried; below it, the user is asked to upgrade.
            if (api.getWXAppSupportAPI() >= 620757000) {
                ArrayList params = (ArrayList) this.payData;

                String userName;
                userName = AppConstants.appKey;
                String path;
                // The path is the fixed page pages/pay/pay2 with the query built from the payment
                // params appended directly; the mini program type comes from
                // RuntimeConfig.launchCount.
                String query = ParamUtils.buildQuery(params);
                path = String.format("pages/pay/pay2%s", query);
                int type;
                type = RuntimeConfig.launchCount;
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;  // 填小程序原始id
                req.path = path;            // 拉起小程序页面的可带参路径
                req.miniprogramType = type;

                // If sendReq returns false, the same upgrade message is reported as for a low API
                // level.
                if (api.sendReq(req)) {
                    result = 13;
                    msg = "执行应用跳转小程序动作结束";
                } else {
                    ToastUtils.show("(MixSDK)微信版本过低，请升级后重试");
                    result = 6;
                    msg = "微信版本过低，请升级后重试";
                }
            } else {
                ToastUtils.show("(MixSDK)微信版本过低，请升级后重试");
                result = 6;
                msg = "微信版本过低，请升级后重试";
            }
        } else {
            ToastUtils.show("(MixSDK)您还未安装微信");
            result = 6;
            msg = "您还未安装微信";
        }

        if (callback != null) {
            callback.onActionResult(result, msg);
        }
    }
}
