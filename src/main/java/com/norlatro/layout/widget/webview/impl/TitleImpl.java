/*
 * Copies each non-empty page title into the title view; a null or empty title keeps the previous
 * text, and a null view makes every call do nothing.
 */
package com.norlatro.layout.widget.webview.impl;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 网页标题拦截：把网页标题显示到标题栏
 */
public class TitleImpl {

    private final TextView mTitleView;

    public TitleImpl(TextView titleView) {
        this.mTitleView = titleView;
    }

    public void onReceivedTitle(WebView view, String title) {
        if (mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }
}
