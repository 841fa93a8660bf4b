/*
 * BaseRequest subtype whose getType returns "0"; the constructor hands the context and callback
 * directly to BaseRequest.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class RequestTypeZero extends BaseRequest {
    public RequestTypeZero(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getType(){
        return "0";
    }
}
