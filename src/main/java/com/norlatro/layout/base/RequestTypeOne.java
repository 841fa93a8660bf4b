/*
 * BaseRequest subtype whose getType returns "1"; the constructor passes the context and callback
 * unchanged to BaseRequest.
 */
package com.norlatro.layout.base;

import android.content.Context;

import com.norlatro.layout.callback.function.RequestCallBack;

public class RequestTypeOne extends BaseRequest {
    public RequestTypeOne(Context context, RequestCallBack callBack) {
        super(context, callBack);
    }

    @Override
    public String getType(){
        return "1";
    }
}
