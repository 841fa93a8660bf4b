/*
 * Submits a title application for a role on a server in the background and reports the outcome
 * through an ActionCallBack. applyTitle first cancels any unfinished earlier request held in the
 * task field, then builds a RequestTask around a RequestCallBack and starts it. doInBackground
 * calls WelfareApi.applyTitle, and onSuccess or onError turn the response into a callback with
 * code 1 or 2. On the failure path a non-null callback always receives a FailPublicBean, whether
 * or not the server sent one.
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
 * @describe 称号申请
 */
public class ApplyTitleTask extends BaseController {

  /**
   * Holds only the latest request, so the next applyTitle call can cancel it before replacing it.
   */
  private com.norlatro.layout.base.RequestTask task;

  public ApplyTitleTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void applyTitle(final ActionCallBack callback, final String titleName, final String roleId,
      final int titleType, final String serverId, final int firefly) {
    // Cancelling first leaves at most one request from this controller in flight; the field is
    // then overwritten with the new task.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper doInBackground() throws ApiException {
        ResultWrapper data = null;
        try {
          // The anonymous TypeToken subclass keeps the nested generic type at runtime, so Gson can
          // read a wrapper whose data is itself a ResultWrapper of FailPublicBean.
          Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
          }.getType();
          data = WelfareApi.applyTitle(type, titleName, roleId, titleType, serverId, firefly);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Every exception, parse errors included, is replaced by an ApiException with a fixed
          // message; the original is only printed.
          throw new ApiException("(MixSDK)申请称号失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        // The cast expects the inner ResultWrapper<FailPublicBean>, one level below the type
        // doInBackground returns.
        onApplyTitleResult(errMsg, (ResultWrapper<FailPublicBean>) o);
      }

      @SuppressWarnings("unchecked") @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        if (wrapper != null) {
          // Unwraps two levels: the outer data is the inner wrapper, whose data is the
          // FailPublicBean; a null at either level leads to a fresh bean.
          ResultWrapper result = (ResultWrapper<FailPublicBean>) wrapper.getData();
          FailPublicBean data =
              result != null ? (FailPublicBean) result.getData() : null;
          if (callback != null) {
            if (data == null) {
              data = new FailPublicBean();
            }
            // The message always comes from the outer wrapper's getErrcMsg and overwrites any
            // message already in the bean.
            data.setMsg(wrapper.getErrcMsg());
            callback.onActionResult(2, data);
          }
        } else {
          if (callback != null) {
            // With no wrapper, a null or empty errMsg is replaced by the fixed fallback text.
            errMsg = TextUtils.isEmpty(errMsg) ? "(MixSDK)申请称号失败，请稍后再试" : errMsg;
            FailPublicBean failPublicBean = new FailPublicBean();
            failPublicBean.setMsg(errMsg);
            callback.onActionResult(2, failPublicBean);
          }
        }
      }

      public void onApplyTitleResult(String errMsg, ResultWrapper<FailPublicBean> result) {
        if (callback != null) {
          callback.onActionResult(1, result);
        }
      }
    });

    // When DeviceUtils2.isEnabled() is true, the task runs on AsyncTask's thread pool; otherwise
    // execute() uses AsyncTask's default serial executor.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
