/*
 * Submits a prop self-selection application in the background and reports the outcome to an
 * ActionCallBack. The request carries a prescription id, the chosen awards as a JSONArray, a
 * server id and a role id. submitPropSelfApply cancels any unfinished earlier request, runs
 * WelfareApi.submitPropSelfApply on a new RequestTask, and on success calls back with code 1 and
 * the delivered wrapper. On failure a non-null callback gets code 2 and a FailPublicBean, taken
 * from the server response when one is present.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.util.DeviceUtils2;

import org.json.JSONArray;

import java.lang.reflect.Type;

/**
 * @describe 道具自选申请提交
 */
public class PropSelfApplyTask extends BaseController {

  private com.norlatro.layout.base.RequestTask task;

  public PropSelfApplyTask(Context context) {
    super(context);
  }

  public void cancelRequest() {
    if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
      task.onCancel();
    }
  }

  public void submitPropSelfApply(final int prescriptionId, final JSONArray awards,
      final String serverId, final String roleId, final ActionCallBack callback) {
    // The earlier task is cancelled before this one replaces it in the field, so at most one
    // submission from this controller is pending.
    cancelRequest();
    task = new com.norlatro.layout.base.RequestTask(mContext, new RequestCallBack() {

      @Override public void onPreExecute() {
      }

      @Override public ResultWrapper doInBackground() throws ApiException {
        ResultWrapper data = null;
        try {
          // The TypeToken keeps the nested generic type, so the inner wrapper's data is parsed as
          // a FailPublicBean.
          Type type = new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
          }.getType();
          data = WelfareApi.submitPropSelfApply(type, prescriptionId, awards, serverId, roleId);
          return data;
        } catch (Exception e) {
          e.printStackTrace();
          // Any exception is rethrown as an ApiException with this fixed text; the cause is only
          // printed.
          throw new ApiException("(MixSDK)道具自选申请提交失败，请稍后再试01");
        }
      }

      @Override public void onSuccess(final String errMsg, final Object o) {
        // The object is cast to a raw ResultWrapper and reaches onSubmitApplyResult as
        // ResultWrapper<FailPublicBean> through an unchecked conversion.
        onSubmitApplyResult(errMsg, (ResultWrapper) o);
      }

      @SuppressWarnings("unchecked") @Override
      public void onError(String errMsg, ResultWrapper wrapper) {
        if (wrapper != null) {
          // Two-level unwrap: the outer data is the inner wrapper, and the inner data is the
          // FailPublicBean; a null at either level leads to a fresh bean.
          ResultWrapper result = (ResultWrapper) wrapper.getData();
          FailPublicBean data = result != null ? (FailPublicBean) result.getData() : null;
          if (callback != null) {
            if (data == null) {
              data = new FailPublicBean();
            }
            // The bean's message is replaced by the outer wrapper's getErrcMsg.
            data.setMsg(wrapper.getErrcMsg());
            callback.onActionResult(2, data);
          }
        } else {
          if (callback != null) {
            FailPublicBean failPublicBean = new FailPublicBean();
            // Here the incoming errMsg is ignored, and a fixed text is always used when no wrapper
            // arrives.
            failPublicBean.setMsg("(MixSDK)提交失败，稍后再试");
            callback.onActionResult(2, failPublicBean);
          }
        }
      }

      public void onSubmitApplyResult(String errMsg, ResultWrapper<FailPublicBean> result) {
        if (callback != null) {
          callback.onActionResult(1, result);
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
