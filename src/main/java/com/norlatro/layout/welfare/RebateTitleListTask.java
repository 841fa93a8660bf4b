/*
 * Loads one page of the title list for a given type in the background and hands it to an
 * ActionCallBack. loadRebateTitleList cancels any unfinished earlier request and runs
 * WelfareApi.getRebateTitleList with type, page and pageSize on a new RequestTask.
 * onRebateTitleListResult then validates the delivered RebateTitleListInfo. Code 1 carries the
 * info object, and code 2 carries a message string.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * @describe 称号列表
 */
public class RebateTitleListTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public RebateTitleListTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void loadRebateTitleList(final ActionCallBack callback, final int type, final int page,
      final int pageSize) {
    // The old task is cancelled first, so switching pages quickly leaves only the last request
    // live in this controller.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper<RebateTitleListInfo> doInBackground() throws ApiException {
        ResultWrapper<RebateTitleListInfo> data = null;
        try {
          // It is named resultType because the int parameter already uses the name type; both are
          // passed to the API, the Type first.
          Type resultType = new TypeToken<ResultWrapper<RebateTitleListInfo>>() {
          }.getType();
          data = WelfareApi.getRebateTitleList(resultType, type, page, pageSize);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Every exception becomes an ApiException with a fixed message; the cause is only
          // printed.
          throw new ApiException("(MixSDK)获取称号列表失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        // The cast expects the payload, a RebateTitleListInfo, and not the wrapper that
        // doInBackground returns.
        onRebateTitleListResult(errMsg, (RebateTitleListInfo) o);
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // A null or empty errMsg falls back to the fixed text.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)获取称号列表失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }

      public void onRebateTitleListResult(String errMsg, RebateTitleListInfo rebateTitleListInfo) {
        // A null info or a null list gives code 2. A list holding zero items is still passed on
        // with code 1.
        if (rebateTitleListInfo != null && rebateTitleListInfo.getList() != null) {
          if (callback != null) {
            callback.onActionResult(1, rebateTitleListInfo);
          }
        } else if (callback != null) {
          callback.onActionResult(2, "(MixSDK)数据异常");
        }
      }
    });

    // Runs on the thread pool when DeviceUtils2.isEnabled() is true, or on AsyncTask's default
    // serial executor when it is false.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
