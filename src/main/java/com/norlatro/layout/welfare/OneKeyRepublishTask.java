/*
 * Asks the server, in the background, to reissue in one step for a role, a server and a
 * prescriptionBelongsTo value, and reports to an ActionCallBack. oneKeyRepublish cancels any
 * unfinished earlier request and runs WelfareApi.oneKeyRepublish on a new RequestTask. The
 * callback then receives code 1 with the delivered object, or code 2 with a message string.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * @describe 一键重新发放
 */
public class OneKeyRepublishTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public OneKeyRepublishTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void oneKeyRepublish(final ActionCallBack callback, final String roleId,
      final int prescriptionBelongsTo, final String serverId) {
    // Cancelling first keeps one republish request per controller; the new task then takes its
    // place in the field.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper doInBackground() throws ApiException {
        ResultWrapper data = null;
        try {
          // No type argument is given here, so the response is read as a plain ResultWrapper and
          // no bean type is named for its data.
          Type type = new TypeToken<ResultWrapper>() {
          }.getType();
          data = WelfareApi.oneKeyRepublish(type, roleId, prescriptionBelongsTo, serverId);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Every exception is turned into an ApiException with a fixed message, and the original
          // is printed only.
          throw new ApiException("(MixSDK)一键重新发放失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        if (callback != null) {
          // The delivered object goes to the callback as it is, with no cast and no null check.
          callback.onActionResult(1, o);
        }
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // Only a String reaches the callback on failure; a null or empty errMsg becomes the fixed
        // fallback text.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)一键重新发放失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }
    });

    // The executor depends on DeviceUtils2.isEnabled(): the thread pool when it is true,
    // AsyncTask's default serial executor otherwise.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
