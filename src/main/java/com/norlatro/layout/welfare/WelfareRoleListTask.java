/*
 * Fetches the role list in the background and passes it to an ActionCallBack. loadWelfareRoleList
 * takes no query arguments and cancels any unfinished earlier request. It then starts a
 * RequestTask whose doInBackground calls ApiClient.getRoleList rather than WelfareApi. onSuccess
 * casts the delivered object to an ArrayList of WelfareRoleItemBean and reports code 1 with it, or
 * code 2 with a message.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.WelfareRoleItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * @describe 获取角色列表
 */
public class WelfareRoleListTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public WelfareRoleListTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void loadWelfareRoleList(final ActionCallBack callback) {
    // Cancelling first means only the latest role-list request held in the field can still report
    // back.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override
      public ResultWrapper<ArrayList<WelfareRoleItemBean>> doInBackground() throws ApiException {
        ResultWrapper<ArrayList<WelfareRoleItemBean>> data = null;
        try {
          // The TypeToken keeps the ArrayList element type at runtime, so Gson builds
          // WelfareRoleItemBean objects instead of generic maps.
          Type type = new TypeToken<ResultWrapper<ArrayList<WelfareRoleItemBean>>>() {
          }.getType();
          data = ApiClient.getRoleList(type);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Every exception becomes an ApiException with a fixed message, and the cause is only
          // printed.
          throw new ApiException("(MixSDK)获取角色列表失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object data) {
        // The cast expects the payload list, not the wrapper returned by doInBackground.
        onWelfareRoleListResult(errMsg, (ArrayList<WelfareRoleItemBean>) data);
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // A null or empty errMsg falls back to the fixed text.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)获取角色列表失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }

      public void onWelfareRoleListResult(String errMsg,
          ArrayList<WelfareRoleItemBean> welfareRoleInfo) {
        // A null list is reported with code 2, and the early return stops the success call from
        // running as well. An empty list is not checked and goes out with code 1.
        if (welfareRoleInfo == null) {
          if (callback != null) {
            callback.onActionResult(2, "(MixSDK)数据异常");
          }
          return;
        }

        if (callback != null) {
          callback.onActionResult(1, welfareRoleInfo);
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
