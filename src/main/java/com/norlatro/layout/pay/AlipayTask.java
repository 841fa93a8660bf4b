/*
 * Runs an Alipay payment for a prepared order and reports the outcome to the
 * PayCenter$TransPluginActivity found in ActivityStack. startPay decodes the Base64 order string
 * and calls the blocking PayTask.payV2 on a new thread. The resulting map is posted to mHandler,
 * whose handleMessage picks the success or failure branch and calls alipayOver. If no such
 * activity is on the stack, a failure is shown only as a toast and a success is not reported at
 * all.
 */
package com.norlatro.layout.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.AliPayResult;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.util.crypto.AesHelper;

import java.util.Map;

public class AlipayTask extends BaseController {

    /**
     * Carries the SDK result map from the payment thread back to the thread the handler is bound
     * to; it is created in the constructor, so it exists before startPay can post to it.
     */
    private Handler mHandler;

    private PayParamsResponse payParams;

    public AlipayTask(Context context, PayParamsResponse payParams) {
        super(context);
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (activity != null) {
                        activity.alipayOver("9000");
                    }
                } else {
                    // Any status other than 9000, including a null one, is treated as failure: the
                    // SDK memo is toasted when present and the activity gets "4000".
                    if (!TextUtils.isEmpty(payResult.getMemo())) {
                        ToastUtils.show(payResult.getMemo());
                    }
                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (activity != null) {
                        activity.alipayOver("4000");
                    }
                }
            }
        };
        this.payParams = payParams;
    }

    public void startPay() {
        // A missing parameter object ends the flow at once, and "4000" is reported through the
        // activity's h5PayOver callback.
        if (payParams == null) {
            ToastUtils.show("(MixSDK)支付宝实体空, 支付失败");
            PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
            if (activity != null) {
                activity.h5PayOver("4000");
            }
            return;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity for this cast; payV2 blocks until the user finishes
                // paying, which is why it runs on its own thread.
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = null;
                // The order string is Base64-decoded with AesHelper and turned into text with the
                // platform default charset before it reaches the SDK; any exception here reports
                // "4000" directly and the handler is never sent a message.
                try {
                    result = alipay.payV2(new String(
                            AesHelper.base64Decode(payParams.getOrderInfo())), true);
                } catch (Exception e) {
                    e.printStackTrace();
                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (activity != null) {
                        activity.alipayOver("4000");
                    }
                    return;
                }
                Message msg = mHandler.obtainMessage();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
