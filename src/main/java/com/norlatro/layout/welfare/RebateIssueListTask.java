/*
 * Loads the issue list described by a RebateIssueListRequestBody in the background and passes it
 * to an ActionCallBack. loadRebateIssueList cancels any unfinished earlier request and starts a
 * RequestTask that calls WelfareApi.getRebateIssueList. onRebateIssueListResult checks the
 * delivered RebateIssueListInfo before reporting it. Code 1 carries the info object, and code 2
 * carries a message string.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * @describe 发放列表
 */
public class RebateIssueListTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public RebateIssueListTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void loadRebateIssueList(final ActionCallBack callback,
      final RebateIssueListRequestBody body) {
    // Cancelling before reassigning the field keeps only the newest list request able to reach the
    // callback.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper<RebateIssueListInfo> doInBackground() throws ApiException {
        ResultWrapper<RebateIssueListInfo> data = null;
        try {
          // The response is read as a single-level wrapper; the cast in onSuccess expects the
          // payload type and not the wrapper itself.
          Type type = new TypeToken<ResultWrapper<RebateIssueListInfo>>() {
          }.getType();
          data = WelfareApi.getRebateIssueList(type, body);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception becomes an ApiException with this fixed message, and the original is
          // only printed.
          throw new ApiException("(MixSDK)获取发放列表失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        onRebateIssueListResult(errMsg, (RebateIssueListInfo) o);
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // A null or empty errMsg is replaced by the fixed text before the callback is called.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)获取发放列表失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }

      public void onRebateIssueListResult(String errMsg, RebateIssueListInfo issueList) {
        // Success needs both a non-null info and a non-null list. A list with zero items still
        // gives code 1, while a null list gives code 2 with a data-error text.
        if (issueList != null && issueList.getList() != null) {
          if (callback != null) {
            callback.onActionResult(1, issueList);
          }
        } else if (callback != null) {
          callback.onActionResult(2, "数据异常");
        }
      }
    });

    // The thread pool is used when DeviceUtils2.isEnabled() is true; otherwise AsyncTask's default
    // serial executor is used.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
