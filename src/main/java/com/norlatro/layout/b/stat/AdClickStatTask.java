/*
 * Reports a click on the advertisement with the given id on a background task. reportAdClick
 * stores the callback, cancels any unfinished earlier report, wraps ApiClient.reportAdClick in a
 * RequestTask and starts it. Only a failure reaches the caller, as result code 2 with no data;
 * success is silent.
 */
package com.norlatro.layout.b.stat;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 操作: 广告点击数统计
 *
 */
public class AdClickStatTask extends BaseController
{
    private RequestTask requestTask;
    /**
     * Read when the error hook fires, so a newer reportAdClick call redirects a pending failure to
     * the newer callback.
     */
    private ActionCallBack callback;

    public AdClickStatTask(Context mContext)
    {
        super(mContext);
    }

    /**
     * 取消异步请求
     */
    public void cancelRequest()
    {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED)
        {
            requestTask.onCancel();
        }
    }

    public void reportAdClick( ActionCallBack callback, final String id )
    {
        this.callback = callback;
        // Stops an earlier report still in flight before the field is overwritten by the new task.
        cancelRequest();
        requestTask = new RequestTask( mContext, new RequestCallBack()
            {
                @Override
                public void onPreExecute()
                {
                }

                @Override
                public ResultWrapper doInBackground() throws ApiException
                {
                    try
                    {
                        final Type t = new TypeToken< ResultWrapper >()
                        {}.getType();
                        return ApiClient.reportAdClick( t, id );
                    } catch ( Exception e )
                    {
                        // The fixed message is what onError would carry, but the error hook below
                        // drops it and passes null.
                        throw new ApiException( "广告点击统计失败！" );
                    }
                }

                // Nothing is sent to the callback on success, so callers cannot tell a recorded
                // click from one still pending.
                @Override
                public void onSuccess( String tag, Object resultData )
                {
                }

                @Override
                public void onError( String exception, ResultWrapper resultData )
                {
                    if ( AdClickStatTask.this.callback != null )
                    {
                        AdClickStatTask.this.callback.onActionResult( 2, null );
                    }
                }

            } );
        // A true result from DeviceUtils2.isEnabled() sends the task to the shared thread pool;
        // otherwise execute() places it on the default executor.
        if ( DeviceUtils2.isEnabled() )
        {
            requestTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        } else
        {
            requestTask.execute();
        }
    }
}
