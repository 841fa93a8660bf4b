/*
 * Sends a password change with the old password, the new password and an SMS code, and reports the
 * outcome through an ActionCallBack. changePassword stores the callback in a field, cancels any
 * unfinished earlier request, wraps ApiClient.changePassword in a RequestTask and starts it. The
 * hooks map success to result code 1 with no data and failure to code 2 with the error text.
 */
package com.norlatro.layout.b.data;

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

public class FetchDataTask extends BaseController
{
    private RequestTask requestTask;
    /**
     * The hooks read this field when they fire rather than capturing the argument, so a late
     * result goes to whichever callback was stored last.
     */
    private ActionCallBack callback;

    public FetchDataTask(Context mContext)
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

    public void changePassword( final String oldPassword, final String newPassword, final String smsCode, ActionCallBack callback )
    {
        this.callback = callback;
        // Runs before requestTask is replaced, so the earlier task can still be reached and
        // stopped.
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
                        return ApiClient.changePassword( t, oldPassword, newPassword, smsCode);
                    } catch ( Exception e )
                    {
                        // Every failure of the call, parsing included, is reported under one fixed
                        // message, and the original exception is not kept.
                        throw new ApiException( "数据加载失败" );
                    }
                }

                @Override
                public void onSuccess( String tag, Object resultData )
                {
                    if ( FetchDataTask.this.callback != null )
                    {
                        // Success carries no payload, so the caller only learns that the change
                        // went through.
                        FetchDataTask.this.callback.onActionResult( 1, null );
                    }
                }

                @Override
                public void onError( String exception, ResultWrapper resultData )
                {
                    if ( FetchDataTask.this.callback != null )
                    {
                        FetchDataTask.this.callback.onActionResult( 2, exception );
                    }
                }

            } );
        // When DeviceUtils2.isEnabled() is true the task runs on the shared thread pool alongside
        // other AsyncTasks; otherwise execute() places it on the default executor.
        if ( DeviceUtils2.isEnabled() )
        {
            requestTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
        } else
        {
            requestTask.execute();
        }
    }
}
