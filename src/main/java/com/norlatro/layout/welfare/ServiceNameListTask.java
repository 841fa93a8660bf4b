/*
 * Loads one page of service-name entries in the background and passes them to an ActionCallBack.
 * The entries are filtered by serviceName, serverId, type and activityName. loadServiceNameList
 * cancels any unfinished earlier request and runs WelfareApi.getServiceNameList on a new
 * RequestTask. The callback then receives code 1 with a ServiceNameListInfo, or code 2 with a
 * message string.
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
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * @describe 道具自选列表
 */
public class ServiceNameListTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public ServiceNameListTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void loadServiceNameList(final String serviceName, final String serverId, final int type,
      final String activityName, final int page, final int pageSize,
      final ActionCallBack callback) {
    // The previous task is cancelled before the field is replaced, so a new filter or page
    // supersedes the old request.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper<ServiceNameListInfo> doInBackground() throws ApiException {
        ResultWrapper<ServiceNameListInfo> data = null;
        try {
          Type resultType = new TypeToken<ResultWrapper<ServiceNameListInfo>>() {
          }.getType();
          // The arguments go to the API in the order this method receives them, with the Type
          // first.
          data = WelfareApi.getServiceNameList(resultType, serviceName, serverId, type,
              activityName, page, pageSize);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception is replaced by an ApiException with this fixed text; the original is
          // only printed.
          throw new ApiException("(MixSDK)获取区服冠名列表失败，请稍后再试");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        // The cast expects the payload, a ServiceNameListInfo, and not the wrapper.
        onServiceNameListResult(errMsg, (ServiceNameListInfo) o);
      }

      @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        // A null or empty errMsg is swapped for the fixed fallback text.
        if (TextUtils.isEmpty(errMsg)) {
          errMsg = "(MixSDK)获取区服冠名列表失败，请稍后再试";
        }
        if (callback != null) {
          callback.onActionResult(2, errMsg);
        }
      }

      public void onServiceNameListResult(String errMsg, ServiceNameListInfo serviceNameListInfo) {
        if (callback != null) {
          // Only the info object is checked for null; its list is not examined, unlike in the two
          // rebate list tasks.
          if (serviceNameListInfo != null) {
            callback.onActionResult(1, serviceNameListInfo);
          } else {
            callback.onActionResult(2, "获取数据异常");
          }
        }
      }
    });

    // Uses the thread pool when DeviceUtils2.isEnabled() is true; otherwise it uses AsyncTask's
    // default serial executor.
    if (DeviceUtils2.isEnabled()) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }
}
