/*
 * Queries, in the background, the failed-issue records for one activity, role and server, and
 * hands the result to an ActionCallBack. queryFailPublic cancels any unfinished earlier request
 * and starts a new RequestTask whose doInBackground calls WelfareApi.queryFailPublic. The callback
 * receives code 1 with the delivered object on success, or code 2 with a message string on
 * failure.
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
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * @describe 查询发放失败信息
 */
public class FailPublicQueryTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public FailPublicQueryTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void queryFailPublic(final ActionCallBack callback, final int activityId,
      final String roleId, final String serverId) {
    // The previous task is cancelled before the field is replaced, so only the latest query can
    // still report back through this controller.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper doInBackground() throws ApiException {
        ResultWrapper data = null;
        try {
          // Read as a wrapper nested in a wrapper of FailPublicBean; onSuccess passes the
          // delivered object on without a cast, so the receiver must cast it.
          Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
          }.getType();
          data = WelfareApi.queryFailPublic(type, activityId, roleId, serverId);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception becomes an ApiException with this fixed text, and the cause is only
          // printed.
          throw new ApiException("(MixSDK)获取失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        if (callback != null) {
          callback.onActionResult(1, o);
        }
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // Failure always yields a String, never a bean; the wrapper is ignored, and a null or
        // empty errMsg falls back to the fixed text.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)获取失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }
    });

    // Runs on the thread pool when DeviceUtils2.isEnabled() is true; otherwise it runs on
    // AsyncTask's default serial executor.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
