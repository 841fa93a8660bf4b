/*
 * Keeps the address of the most recent failed load and replaces the WebView's content with a
 * bundled error page. getReloadURL hands that address back later, and it is null until the first
 * failure.
 */
package com.norlatro.layout.widget.webview.impl;

import android.content.Context;
import android.webkit.WebView;

import com.pudding.resloader.ReflectResource;

/**
 * 网页加载失败时显示本地错误页，并记下失败的地址；错误页通过 window.obj.reloadURL() 重新加载
 */
public class ErrorPageImpl {

    private final Context mContext;
    private String mReloadURL;

    public ErrorPageImpl(Context context) {
        this.mContext = context;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the latest failure is kept.
        mReloadURL = failingUrl;
        // ReflectResource resolves the asset file's path, and the failed page is replaced rather
        // than kept.
        view.loadUrl(ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html"));
    }

    /**
     * @return 最近一次加载失败的网址
     */
    public String getReloadURL() {
        return mReloadURL;
    }
}
