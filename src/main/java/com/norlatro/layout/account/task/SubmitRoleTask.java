/*
 * Sends a game role's details to the server in the background and reports the outcome through an
 * ActionCallBack. Each submitRoleInfo call cancels the previous unfinished task and builds a
 * RequestCallBack around ApiClient.requestSubmitRole. MixSDK.isV2JHState() chooses between
 * RequestTypeZero and RequestTypeOne to run it. Success gives code 1 with the ResultWrapper, and
 * failure gives code 2 with a null payload.
 */
package com.norlatro.layout.account.task;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.BaseRequest;
import com.norlatro.layout.base.RequestTypeOne;
import com.norlatro.layout.base.RequestTypeZero;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils2;

public class SubmitRoleTask extends BaseController {

    private ActionCallBack callBack;
    private BaseRequest task;

    public SubmitRoleTask(Context context) {
        super(context);
    }

    /**
     * Skips a null task and one already FINISHED; any other is handed to onCancel.
     */
    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.onCancel();
        }
    }

    public void submitRoleInfo(final String roleId, final String roleName, final String serverId, final String serverName,
                               final String roleLevel, final String extra, ActionCallBack actionCallBack) {
        // Listeners are replaced on each call, and the handlers read this field at delivery time.
        callBack = actionCallBack;
        cancelTask();
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws ApiException {
                ResultWrapper result = null;
                try {
                    // The raw ResultWrapper.class is passed, so the response is parsed without a
                    // typed payload; the role fields are all strings sent as given.
                    result = ApiClient.requestSubmitRole(ResultWrapper.class, roleId, roleName,
                            serverId, serverName, roleLevel, extra);
                } catch (Exception e) {
                    // Any exception is replaced by this fixed submit-failed message, and its cause
                    // is dropped.
                    throw new ApiException("提交角色信息失败！");
                }
                return result;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String resMsg, Object result) {
                ResultWrapper wrapper = (ResultWrapper) result;
                if (callBack != null) {
                    callBack.onActionResult(1, wrapper);
                }
            }

            @Override
            public void onError(String resMsg, ResultWrapper exception) {
                if (callBack != null) {
                    // Unlike the order task, the error path passes null rather than resMsg, so
                    // listeners get only code 2 with no message.
                    callBack.onActionResult(2, null);
                }
            }
        };
        // Both request types receive the same callback and are stored as a BaseRequest for
        // cancelTask.
        if (MixSDK.isV2JHState()) {
            task = new RequestTypeZero(mContext, requestCallBack);
        } else {
            task = new RequestTypeOne(mContext, requestCallBack);
        }
        // A true DeviceUtils2.isEnabled() runs the submission on the parallel thread pool;
        // otherwise it uses the default executor.
        if (DeviceUtils2.isEnabled()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }
}
