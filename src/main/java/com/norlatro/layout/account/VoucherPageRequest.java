/*
 * Loads one page of vouchers from ApiClient.getVoucherList on a background task. loadVoucherPage
 * cancels any unfinished earlier task and passes the sort status and page position unchanged. It
 * reports code 1 with the parsed VoucherListResponse, or shows a toast and reports code 2 with
 * null. Unlike VoucherListRequest, it leaves voucher statuses as the server sent them.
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

public class VoucherPageRequest extends BaseController {

    /**
     * The last started task; cancelRequest compares its status with FINISHED, so a completed task
     * is not cancelled.
     */
    RequestTask requestTask;

    public VoucherPageRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void loadVoucherPage(final ActionCallBack callBack, final String sortStatus, final int pageIndex, final int pageSize) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper result = null;
                try {
                    Type type = new TypeToken<ResultWrapper<VoucherListResponse>>() {
                    }.getType();
                    // pageIndex and pageSize are forwarded here without checks.
                    result = ApiClient.getVoucherList(type, sortStatus, pageIndex, pageSize);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    // Any failure, including a parse error, becomes this fixed-message
                    // ApiException; the cause is printed only in debug mode.
                    throw new ApiException("代金券列表获取失败");
                }

                return result;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)代金券列表加载失败！";
                }
                ToastUtils.show(msg);
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object object) {
                // The cast relies on the TypeToken above; the response may be null and is passed
                // on as is.
                VoucherListResponse response = (VoucherListResponse) object;
                callBack.onActionResult(1, response);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
