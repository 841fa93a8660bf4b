/*
 * Refuses every SSL certificate error by cancelling the load, so pages with bad certificates never
 * show.
 */
package com.norlatro.layout.widget.webview.impl;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * SSL 证书错误：取消加载，不显示该网页
 */
public class ErrorSslImpl {

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
