/*
 * Loads pages of vouchers from ApiClient.getUnavailableVoucherList in two forms. loadVoucherList
 * parses them as VoucherListResponse and raises each voucher's status by 10 before reporting.
 * loadPayVoucherList parses the same call as PayVoucherListResponse and passes it on as is. Both
 * methods share one requestTask field, so starting either cancels an unfinished task from either.
 * Results reach the callback as code 1 with the response, or as code 2 with null after a toast.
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
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.api.ApiClient;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VoucherListRequest extends BaseController {

    /**
     * Shared by both load methods, so only one of them can have a task running at a time.
     */
    RequestTask requestTask;

    public VoucherListRequest(Context context) {
        super(context);
    }

    public void cancelRequest() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    /**
     * sortStatus, pageIndex and pageSize are forwarded to the server unchanged; no range check is
     * made here.
     */
    public void loadVoucherList(final ActionCallBack callBack, final String sortStatus, final int pageIndex, final int pageSize) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper resultWrapper = null;
                try {
                    // The reply is parsed as VoucherListResponse so that onSuccess can reach
                    // getList.
                    Type type = new TypeToken<ResultWrapper<VoucherListResponse>>() {
                    }.getType();
                    resultWrapper = ApiClient.getUnavailableVoucherList(type, sortStatus, pageIndex, pageSize);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("代金券不可用列表获取失败");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)代金券不可用列表加载失败！";
                }
                ToastUtils.show(msg);
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object object) {
                // response is read without a null check, so a successful wrapper must carry data.
                VoucherListResponse response = (VoucherListResponse) object;
                ArrayList<VoucherInfo> list = response.getList();
                // The null check sits in the loop condition, so a missing list skips the loop and
                // the response is still reported.
                for (int i = 0; list != null && i < list.size(); i++) {
                    VoucherInfo voucherInfo = list.get(i);
                    // Adds 10 to each status in place on the response's own objects; for example,
                    // a status of 1 becomes 11. loadPayVoucherList does not do this.
                    voucherInfo.setVoucherStatus(voucherInfo.getVoucherStatus() + 10);
                }
                callBack.onActionResult(1, response);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses the same endpoint and parameters as loadVoucherList but a different parse type, and it
     * leaves statuses untouched.
     */
    public void loadPayVoucherList(final ActionCallBack callBack, final String sortStatus, final int pageIndex, final int pageSize) {
        cancelRequest(); //先取消之前的请求
        requestTask = new RequestTask(mContext, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper result = null;
                try {
                    // The TypeToken alone decides that the payload becomes a
                    // PayVoucherListResponse.
                    Type type = new TypeToken<ResultWrapper<PayVoucherListResponse>>() {
                    }.getType();
                    result = ApiClient.getUnavailableVoucherList(type, sortStatus, pageIndex, pageSize);
                } catch (Exception e) {
                    if (RuntimeConfig.isDebugMode) {
                        e.printStackTrace();
                    }
                    throw new ApiException("代金券不可用列表获取失败");
                }

                return result;
            }

            @Override
            public void onError(String msg, ResultWrapper result) {
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)代金券不可用列表加载失败！";
                }
                ToastUtils.show(msg);
                callBack.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String msg, Object object) {
                // The cast relies on the TypeToken above; the response is passed on with code 1
                // without being read.
                PayVoucherListResponse response = (PayVoucherListResponse) object;
                callBack.onActionResult(1, response);
            }
        });
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
