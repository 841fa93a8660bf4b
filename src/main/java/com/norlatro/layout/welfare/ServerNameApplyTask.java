/*
 * Submits a server-naming application with game app id, server name, contact details, gift id and
 * original game account on a background task, and reports the outcome through an ActionCallBack.
 * applyServerName cancels any unfinished earlier submission, wraps WelfareApi.applyServerName in a
 * RequestTask and starts it. The response is a wrapper whose data is itself a ResultWrapper
 * holding a FailPublicBean. Success passes that inner wrapper with code 1. Failure always passes a
 * FailPublicBean whose message has been set, with code 2.
 */
package com.norlatro.layout.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.api.WelfareApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.lang.reflect.Type;

/**
 * 操作: 区服冠名申请提交
 *
 */
public class ServerNameApplyTask extends BaseController
{
    private RequestTask requestTask;

    public ServerNameApplyTask(Context mContext)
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
     * Every argument is captured as a final value and read only when the background step runs.
     */
    public void applyServerName( final ActionCallBack callback, final String gameAppId, final String serverName, final String contactWay,
        final int giftId, final String originGameAccount )
    {
        // An unfinished earlier submission is stopped before requestTask is replaced.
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
                        // The token nests two wrappers, so Gson builds the outer data as
                        // ResultWrapper<FailPublicBean> instead of a map, which both hooks cast
                        // to.
                        final Type t = new TypeToken< ResultWrapper< ResultWrapper< FailPublicBean > > >()
                        {}.getType();
                        return WelfareApi.applyServerName( t, gameAppId, serverName, contactWay, giftId,
                            originGameAccount );
                    } catch ( Exception exs )
                    {
                        // Printed before the cause is replaced, since the ApiException keeps only
                        // the fixed message.
                        exs.printStackTrace();
                        throw new ApiException( "(MixSDK)区服冠名申请提交失败，请稍后再试" );
                    }
                }

                @SuppressWarnings( "unchecked" )
                @Override
                public void onSuccess( String tag, Object resultData )
                {
                    // Success hands over the inner wrapper itself, not the FailPublicBean inside
                    // it.
                    deliverResult( tag, ( ResultWrapper< FailPublicBean > )resultData );
                }

                @Override
                public void onError( String exception, ResultWrapper resultData )
                {
                    // With a response present, the bean is taken from the inner wrapper when there
                    // is one; a null inner wrapper or bean is replaced by a new FailPublicBean.
                    if ( resultData != null )
                    {
                        final ResultWrapper< FailPublicBean > rw = ( ResultWrapper< FailPublicBean > )resultData
                            .getData();
                        FailPublicBean vo = null;
                        if ( rw != null )
                        {
                            vo = rw.getData();
                        }
                        if ( callback != null )
                        {
                            if ( vo == null )
                            {
                                vo = new FailPublicBean();
                            }
                            // Any message already in the bean is overwritten by the outer
                            // wrapper's error message, so the caller sees the server's top-level
                            // error text.
                            vo.setMsg( resultData.getErrcMsg() );
                            callback.onActionResult( 2, vo );
                        }
                    } else
                    {
                        // With no response at all, a fresh bean with a fixed message is sent, so
                        // code 2 always carries a FailPublicBean.
                        if ( callback != null )
                        {
                            final FailPublicBean vo = new FailPublicBean();
                            vo.setMsg( "(MixSDK)提交失败，稍后再试" );
                            callback.onActionResult( 2, vo );
                        }
                    }
                }

                protected void deliverResult( String tag, ResultWrapper< FailPublicBean > resultData )
                {
                    // The wrapper is forwarded as is, including null, with no check on its
                    // contents.
                    if ( callback != null )
                    {
                        callback.onActionResult( 1, resultData );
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
