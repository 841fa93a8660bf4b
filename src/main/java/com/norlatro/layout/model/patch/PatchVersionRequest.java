/*
 * Runs the patch-version query on AsyncTask's thread pool through RequestTask: doInBackground
 * performs the blocking ApiClient call off the main thread, then onSuccess or onError turns the
 * outcome into the callback's codes. Any exception from the call, including parse failures, is
 * replaced by one ApiException with a fixed message, so callers see that message rather than the
 * underlying cause. The sdkVersion and patchVersion arguments are captured by the anonymous
 * callback and read later on whichever thread RequestTask uses.
 */
package com.norlatro.layout.model.patch;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;

import java.lang.reflect.Type;

/**
 * 补丁版本检查：asks the server for the newest patch of an SDK version. The callback gets 1 with
 * that patch version (the current one when the server names none), or 2 with the message.
 */
public class PatchVersionRequest extends BaseController {

    public PatchVersionRequest(Context context) {
        super(context);
    }

    public void checkPatchVersion(final ActionCallBack callBack, final String sdkVersion, final String patchVersion) {
        new RequestTask(mContext, new RequestCallBack<HotUpdataResponse>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<HotUpdataResponse> doInBackground() throws ApiException {
                try {
                    // The TypeToken subclass captures the full generic type
                    // ResultWrapper<HotUpdataResponse>, which a plain class literal would lose to
                    // erasure, so the reply can be parsed into it.
                    Type type = new TypeToken<ResultWrapper<HotUpdataResponse>>() {
                    }.getType();
                    return ApiClient.checkPatchVersion(type, sdkVersion, patchVersion);
                } catch (Exception e) {
                    throw new ApiException("(MixSDK)补丁版本检查失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(String msg, HotUpdataResponse data) {
                // Example: with current patch 3, a reply that is null or has an empty last version
                // gives code 1 with 3; a reply naming 5 gives code 1 with 5.
                String version = (data == null || TextUtils.isEmpty(data.getLastUsdkver())) ? patchVersion : data.getLastUsdkver();
                callBack.onActionResult(1, version);
            }

            @Override
            public void onError(String msg, ResultWrapper<HotUpdataResponse> wrapper) {
                callBack.onActionResult(2, msg);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
