package com.norlatro.layout.callback.function;

import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.bean.response.ResultWrapper;

/**
 * 异步请求的回调：onPreExecute 在请求前，doInBackground 在工作线程，之后 onSuccess 或 onError
 */
public interface RequestCallBack<T> {
    void onPreExecute();

    ResultWrapper<T> doInBackground() throws ApiException;

    /**
     * @param msg  服务器消息
     * @param data 返回的数据
     */
    void onSuccess(String msg, T data);

    /**
     * @param msg     服务器消息或异常信息
     * @param wrapper 服务器拒绝时的返回；抛出ApiException时为null
     */
    void onError(String msg, ResultWrapper<T> wrapper);
}
