/*
 * Redeems an exchange code and returns the voucher list from the reply. loadExchangeVouchers
 * cancels any unfinished earlier task and sends the code through ApiClient.exchangeVoucher on the
 * thread pool. It reports code 1 with the VoucherListResponse, or shows a toast and reports code 2
 * with null.
 */
package com.norlatro.layout.account;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;

public class VoucherExchangeRequest extends BaseController {

    RequestTask requestTask;

    public VoucherExchangeRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    /**
     * A second call made before the first finishes runs cancelRequest on the first task, so
     * callers should expect results only for the latest code.
     */
    public void loadExchangeVouchers(final ActionCallBack callBack, final String exchangeCode) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper resultWrapper = null;
                try {
                    // The reply is parsed as ResultWrapper<VoucherListResponse>, the same shape
                    // the voucher list requests use.
                    Type type = new TypeToken<ResultWrapper<VoucherListResponse>>() {
                    }.getType();
                    resultWrapper = ApiClient.exchangeVoucher(type, exchangeCode);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    // The exception text is fixed whatever the cause, while onError below
                    // substitutes its own default text when the message is empty.
                    throw new ApiException("代金券列表获取失败");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)代金券兑换失败！";
                }
                ToastUtils.show(msg);
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The cast matches the TypeToken above. callBack receives the response, which may
                // be null, with code 1, and it must itself be non-null.
                VoucherListResponse response = (VoucherListResponse) data;
                callBack.onActionResult(1, response);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



}
