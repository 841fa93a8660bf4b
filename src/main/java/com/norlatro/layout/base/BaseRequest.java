package com.norlatro.layout.base;

import android.content.Context;
import android.util.Log;

import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;

/**
 * An aggregated ("juhe") request of kind getType(): like RequestTask, but onSuccess receives the
 * whole reply doInBackground returned.
 */
public abstract class BaseRequest extends RequestTask {

    public BaseRequest(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    public abstract String getType();

    @Override
    protected void onPreExecute() {
        Log.d("BaseRequest", "request type " + getType());
        super.onPreExecute();
    }

    @Override
    protected Object getSuccessData(ResultWrapper result) {
        return result;
    }
}
