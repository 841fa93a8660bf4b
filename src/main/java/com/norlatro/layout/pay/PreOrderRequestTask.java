/*
 * Requests a pre-order from the server for the given order details and returns the server's
 * PreOrderInfo through an ActionCallBack. requestPreOrder cancels any unfinished earlier request
 * and sends the order fields to RequestApi.requestPreOrder in a background RequestTask. On
 * success, onPreOrderSuccess URL-decodes six text fields of the returned info and then reports
 * code 1 with it; a failure reports code 2 with the error message. Each decode call reads the
 * isDecode entry of the MixBackDoor.ini asset to decide whether decoding happens.
 */
package com.norlatro.layout.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.norlatro.layout.base.ApiException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.network.RequestApi;
import com.norlatro.layout.util.DeviceUtils2;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Properties;

public class PreOrderRequestTask extends BaseController {

    private RequestTask requestTask;

    /**
     * Replaced on every requestPreOrder call and read only when a result arrives.
     */
    private ActionCallBack callback;

    public PreOrderRequestTask(Context context) {
        super(context);
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.onCancel();
        }
    }

    public void requestPreOrder(final PayOrderInfo orderInfo, ActionCallBack callback) {
        this.callback = callback;

        cancelTask();
        requestTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<PreOrderInfo> doInBackground() throws ApiException {
                try {
                    Type type = new TypeToken<ResultWrapper<PreOrderInfo>>() {
                    }.getType();

                    // Fields are passed by position, so their order must match the
                    // RequestApi.requestPreOrder parameter list; any exception, including one from
                    // a null orderInfo, becomes one generic ApiException.
                    ResultWrapper<PreOrderInfo> result = (ResultWrapper<PreOrderInfo>) RequestApi.
                            requestPreOrder(
                                    type,
                                    orderInfo.getOrder(),
                                    orderInfo.getAmount(),
                                    orderInfo.getProductName(),
                                    orderInfo.getServerNum(),
                                    orderInfo.getServerName(),
                                    orderInfo.getPlayerId(),
                                    orderInfo.getPlayerName(),
                                    orderInfo.getExtra()
                            );
                    return result;
                } catch (Exception e) {
                    throw new ApiException("预下单失败，请稍后重试");
                }
            }

            @Override
            public void onSuccess(String json, Object object) {
                onPreOrderSuccess(json, (PreOrderInfo) object);
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (PreOrderRequestTask.this.callback != null) {
                    // Unlike the failure paths of the other request tasks in this package, this
                    // one forwards the error message to the callback.
                    PreOrderRequestTask.this.callback.onActionResult(2, msg);
                }
            }
        });

        if (DeviceUtils2.isEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }


    private void onPreOrderSuccess(String json, PreOrderInfo info) {
        // Only these six fields are decoded, in place on the received object, and only when a
        // callback is set.
        if (callback != null) {
            info.setProductName(decode(info.getProductName()));
            info.setServerNum(decode(info.getServerNum()));
            info.setServerName(decode(info.getServerName()));
            info.setPlayerId(decode(info.getPlayerId()));
            info.setPlayerName(decode(info.getPlayerName()));
            info.setExtra(decode(info.getExtra()));

            callback.onActionResult(1, info);
        }
    }

    private String decode(String value) {
        // Null or empty values are returned unchanged, without reading the asset.
        if (!TextUtils.isEmpty(value)) {
            // Decoding defaults to on, so a missing or unreadable MixBackDoor.ini keeps it
            // enabled. If the file loads but has no isDecode key, get returns null, String.valueOf
            // gives "null", and parseBoolean turns that into false.
            boolean isDecode = true;
            try {
                Properties properties = new Properties();
                InputStream inputStream = mContext.getResources().getAssets().open("MixBackDoor.ini");
                try {
                    properties.load(inputStream);
                } finally {
                    inputStream.close();
                }

                String decodeStr = String.valueOf(properties.get("isDecode"));
                isDecode = Boolean.parseBoolean(decodeStr);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            if (isDecode) {
                // Before decoding, a percent sign not followed by two hex digits is escaped to
                // %25, and each plus is escaped to %2B. This stops URLDecoder from rejecting a
                // stray percent or turning plus into a space. Example: "100%+off%20x" becomes
                // "100%25%2Boff%20x" and decodes to "100%+off x".
                value = value.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                value = value.replaceAll("\\+", "%2B");
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return value;
                }
            }
        }
        return value;
    }

}
