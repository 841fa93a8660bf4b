package com.norlatro.layout.base;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * Runs a RequestCallBack: onPreExecute, doInBackground on a worker thread, then onSuccess with the
 * reply's data when its state is "1", else onError with the server's message and the reply (null
 * reply when an ApiException was thrown). After onCancel no callback runs.
 */
public class RequestTask extends AsyncTask<Object, Object, ResultWrapper> {
    protected Context mContext;
    private RequestCallBack callBack;
    private ApiException exception;

    public RequestTask(Context context, RequestCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /** AsyncTask runs no onPostExecute after cancel. */
    public void onCancel() {
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        callBack.onPreExecute();
    }

    @Override
    protected ResultWrapper doInBackground(Object... params) {
        try {
            return callBack.doInBackground();
        } catch (ApiException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ResultWrapper result) {
        if (exception != null) {
            callBack.onError(exception.getMessage(), null);
        } else if (result == null) {
            callBack.onError(null, null);
        } else if ("1".equals(result.getState())) {
            callBack.onSuccess(getMessage(result), getSuccessData(result));
        } else {
            callBack.onError(getMessage(result), result);
        }
    }

    /** What onSuccess receives: the reply's data. */
    protected Object getSuccessData(ResultWrapper result) {
        return result.getData();
    }

    private static String getMessage(ResultWrapper result) {
        return TextUtils.isEmpty(result.getErrcMsg()) ? result.getErrMsg() : result.getErrcMsg();
    }
}
