/*
 * Fetches the selectable-prop list for the given id on a background task and returns it through an
 * ActionCallBack. loadPropSelectList cancels any unfinished earlier load, wraps
 * WelfareApi.getPropSelectList in a RequestTask and starts it. The response data is parsed as
 * ApplyWelfareMaxValueInfo; a non-null result is reported with code 1, while a null result or a
 * failure is reported with code 2 and a message.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 操作: 获取道具自选列表
 *
 */
public class PropSelectListTask extends BaseController
{
    private RequestTask requestTask;

    public PropSelectListTask(Context mContext)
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

    /**
     * The callback is captured from this argument, so each load reports to the callback it was
     * started with, even if a later call passes another.
     */
    public void loadPropSelectList( final ActionCallBack callback, final int id )
    {
        // Stops the previous load if it has not finished, before requestTask is pointed at the new
        // one.
        cancelRequest();
        requestTask = new RequestTask( mContext, new RequestCallBack()
            {
                @Override
                public void onPreExecute()
                {
                }

                @SuppressWarnings( "unchecked" )
                @Override
                public ResultWrapper doInBackground() throws ApiException
                {
                    try
                    {
                        // The generic token makes Gson parse the data field as
                        // ApplyWelfareMaxValueInfo, the type cast to in onSuccess.
                        final Type t = new TypeToken< ResultWrapper< ApplyWelfareMaxValueInfo > >(){}
                            .getType();
                        return WelfareApi.getPropSelectList( t, id );
                    } catch ( Exception exs )
                    {
                        // The trace is printed because the thrown ApiException carries only a
                        // fixed message.
                        exs.printStackTrace();
                        throw new ApiException( "(MixSDK)获取道具自选列表失败，请稍后再试" );
                    }
                }

                @Override
                public void onSuccess( String tag, Object resultData )
                {
                    // A payload of another type would throw ClassCastException at this cast.
                    deliverPropSelectList( tag, ( ApplyWelfareMaxValueInfo )resultData );
                }

                protected void deliverPropSelectList( String tag, ApplyWelfareMaxValueInfo resultData )
                {
                    if ( callback != null )
                    {
                        // A null payload is turned into a code 2 failure with a fixed text, so
                        // code 1 always carries data.
                        if ( resultData != null )
                        {
                            callback.onActionResult( 1, resultData );
                        } else
                        {
                            callback.onActionResult( 2, "数据获取异常" );
                        }
                    }
                }

                @Override
                public void onError( String message, ResultWrapper resultData )
                {
                    // Null or empty error text is replaced so the caller always gets a readable
                    // message.
                    if ( TextUtils.isEmpty( message ) )
                    {
                        message = "(MixSDK)获取道具自选列表失败，请稍后再试";
                    }
                    if ( callback != null )
                    {
                        callback.onActionResult( 2, message );
                    }
                }

            } );
        if ( DeviceUtils2.isEnabled() )
        {
            requestTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        } else
        {
            requestTask.execute();
        }
    }
}
