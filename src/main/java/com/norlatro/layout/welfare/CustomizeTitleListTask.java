/*
 * Fetches one page of customize-title records on a background task and passes it to an
 * ActionCallBack. loadCustomizeTitleList cancels any unfinished earlier load, wraps
 * WelfareApi.getCustomizeTitleList in a RequestTask with the paging values, game app id, zone name
 * and id, sub-type code and status code, and starts it. A non-null CustomizeTitleListInfo reaches
 * the callback with result code 1. A null result or a request failure reaches it with code 2 and a
 * message.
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
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 操作: 获取定制称号-发放详情列表
 *
 */
public class CustomizeTitleListTask extends BaseController
{
    private RequestTask requestTask;

    public CustomizeTitleListTask(Context mContext)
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
     * pageNo and pageSize are passed through unchanged with no range check, so the accepted values
     * are whatever the server allows.
     */
    public void loadCustomizeTitleList( final int pageNo, final int pageSize,
        final String gameAppId, final String zoneName, final String zoneId, final int subTypeCode,
        final int statusCode, final ActionCallBack callback )
    {
        // Loading with new page or filter values first stops the unfinished previous load held in
        // requestTask.
        cancelRequest();
        requestTask = new RequestTask( mContext, new RequestCallBack()
            {
                @Override
                public void onPreExecute()
                {
                }

                @SuppressWarnings( "unchecked" )
                @Override
                public ResultWrapper< CustomizeTitleListInfo > doInBackground() throws ApiException
                {
                    try
                    {
                        // The generic token lets Gson build the payload as CustomizeTitleListInfo
                        // rather than a map, which the cast in onSuccess depends on.
                        final Type t = new TypeToken< ResultWrapper< CustomizeTitleListInfo > >(){}
                            .getType();
                        return WelfareApi.getCustomizeTitleList( t, pageNo, pageSize, gameAppId, zoneName, zoneId,
                            subTypeCode, statusCode );
                    } catch ( Exception exs )
                    {
                        // Printed before the cause is replaced, since the ApiException keeps only
                        // the fixed message.
                        exs.printStackTrace();
                        throw new ApiException( "(MixSDK)获取定制称号-发放详情失败，请稍后再试" );
                    }
                }

                @Override
                public void onSuccess( String tag, Object resultData )
                {
                    // The cast expects the payload type from the TypeToken; a different object
                    // would throw ClassCastException here.
                    deliverTitleList( tag, ( CustomizeTitleListInfo )resultData );
                }

                protected void deliverTitleList( String tag, CustomizeTitleListInfo resultData )
                {
                    if ( callback != null )
                    {
                        // A successful response without data is treated as a failure, so code 1
                        // always comes with a non-null object.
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
                    // Null or empty text falls back to the default, so code 2 is never delivered
                    // with an empty message.
                    if ( TextUtils.isEmpty( message ) )
                    {
                        message = "(MixSDK)获取定制称号-发放详情失败，请稍后再试";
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
