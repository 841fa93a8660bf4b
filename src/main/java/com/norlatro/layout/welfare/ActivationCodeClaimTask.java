/*
 * Claims activation codes for the given app id on a background task and hands the result to an
 * ActionCallBack. claimActivationCode cancels any unfinished earlier claim, wraps
 * WelfareApi.claimActivationCode in a RequestTask and starts it. The callback is captured from the
 * argument, so each request reports to the callback it was started with. Success delivers an
 * ActivationCodeListInfo with result code 1; failure delivers a message string with code 2.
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
import com.norlatro.layout.bean.welfare.ActivationCodeListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 操作: 激活码领取
 *
 */
public class ActivationCodeClaimTask extends BaseController
{
    /**
     * Only the latest request is kept, and cancelRequest acts on this one alone.
     */
    private RequestTask requestTask;

    public ActivationCodeClaimTask(Context mContext)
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

    public void claimActivationCode( final String appId, final ActionCallBack callback )
    {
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
                        // The token names the generic payload, so Gson fills the data field as
                        // ActivationCodeListInfo instead of a plain map.
                        final Type t = new TypeToken< ResultWrapper< ActivationCodeListInfo > >()
                        {}.getType();
                        return WelfareApi.claimActivationCode( t, appId );
                    } catch ( Exception exs )
                    {
                        // The trace is printed here because the ApiException thrown next carries
                        // only a fixed message, not the cause.
                        exs.printStackTrace();
                        throw new ApiException( "(MixSDK)激活码领取失败" );
                    }
                }

                @Override
                public void onSuccess( String tag, Object resultData )
                {
                    // The cast requires the success data to be the payload type named in the
                    // TypeToken; anything else throws ClassCastException here.
                    deliverActivationCodes( tag, ( ActivationCodeListInfo )resultData );
                }

                protected void deliverActivationCodes( String tag, ActivationCodeListInfo resultData )
                {
                    // No null check on resultData, so a response without data still arrives as
                    // code 1 with null.
                    if ( callback != null )
                    {
                        callback.onActionResult( 1, resultData );
                    }
                }

                @Override
                public void onError( String message, ResultWrapper resultData )
                {
                    // Null or empty error text is replaced by a default, so the caller always gets
                    // a non-empty message with code 2.
                    if ( TextUtils.isEmpty( message ) )
                    {
                        message = "(MixSDK)领取失败，请稍后再试";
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
