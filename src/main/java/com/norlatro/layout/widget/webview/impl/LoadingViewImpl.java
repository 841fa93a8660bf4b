/*
 * Shows a progress bar when a page starts, passes each progress value to it, and hides it when
 * progress reaches 100 or the page finishes.
 */
package com.norlatro.layout.widget.webview.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载状态：开始加载显示进度条，加载完成隐藏
 */
public class LoadingViewImpl {

    private final ProgressBar mProgressBar;

    public LoadingViewImpl(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Shown again on every start, so a new load after a finished one brings the bar back.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
        // Hidden here as well as in onPageFinished, whichever comes first.
        if (newProgress >= 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
    }
}
