/*
 * Keeps the Context passed to the constructor for subclasses to use.
 */
package com.norlatro.layout.base;

import android.content.Context;

/**
 * 所有请求任务的基类
 */
public class BaseController {
    protected Context mContext;

    public BaseController(Context context) {
        this.mContext = context;
    }
}
