/*
 * Installs one WebViewClient and one WebChromeClient on construction, and their callbacks forward
 * to six optional interceptor fields set through the setters. Each callback reads its field when
 * the event happens, so an interceptor set or replaced after construction applies from the next
 * event on. Page start and finish and progress go to the status interceptor, while errors, SSL
 * errors, titles, file choosing and URL overriding each go to their own. removeAll clears every
 * field and destroys the view.
 */
package com.norlatro.layout.widget.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * SDK 内网页：WebView 的事件交给设置的拦截器处理（标题、错误页、加载状态、SSL 错误、选择文件、跳转），
 * 未设置的按 WebView 默认处理
 */
public class YLWebView extends com.norlatro.layout.widget.plugin.YLWebView {

    private TitleImpl mTitleInterceptor;
    private ErrorPageImpl mErrorInterceptor;
    private LoadingViewImpl mStatusInterceptor;
    private ErrorSslImpl mErrorSslInterceptor;
    private FileChooserImpl mFileChooserInterceptor;
    private OverrideUrlImpl mOverrideUrlInterceptor;

    public YLWebView(Context context) {
        super(context);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Calling setWebViewClient or setWebChromeClient again later would replace these
        // forwarders and stop every interceptor call.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For the start, finish, error, title and progress events the superclass call
                // always runs first, and the interceptor only observes.
                super.onPageStarted(view, url, favicon);
                if (mStatusInterceptor != null) {
                    mStatusInterceptor.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mStatusInterceptor != null) {
                    mStatusInterceptor.onPageFinished(view, url);
                }
            }

            // Called for main-frame errors on every version.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mErrorInterceptor != null) {
                    mErrorInterceptor.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // With an interceptor the superclass is skipped, so the interceptor itself must
                // call proceed or cancel on the handler. Without one, WebViewClient's default
                // cancels the load.
                if (mErrorSslInterceptor != null) {
                    mErrorSslInterceptor.onReceivedSslError(view, handler, error);
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The interceptor's result is returned unchanged: true means the WebView does not
                // load the URL itself.
                if (mOverrideUrlInterceptor != null) {
                    return mOverrideUrlInterceptor.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mTitleInterceptor != null) {
                    mTitleInterceptor.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mStatusInterceptor != null) {
                    mStatusInterceptor.onProgressChanged(view, newProgress);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // This callback exists from API 21. A true result obliges the receiver to call
                // filePathCallback later, while the default false tells WebView the request was
                // not handled.
                if (mFileChooserInterceptor != null) {
                    return mFileChooserInterceptor.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // Android 4.1 - 4.4 call this hidden method by name.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                if (mFileChooserInterceptor != null) {
                    mFileChooserInterceptor.openFileChooser(uploadFile, acceptType, capture);
                } else {
                    // Without an interceptor the request is answered at once with null, so it
                    // completes without a file.
                    uploadFile.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * Passing null to any of these setters restores the default handling for that event.
     */
    public void setTitleInterceptor(TitleImpl titleInterceptor) {
        this.mTitleInterceptor = titleInterceptor;
    }

    public void setErrorInterceptor(ErrorPageImpl errorInterceptor) {
        this.mErrorInterceptor = errorInterceptor;
    }

    public void setStatusInterceptor(LoadingViewImpl statusInterceptor) {
        this.mStatusInterceptor = statusInterceptor;
    }

    public void setErrorSslInterceptor(ErrorSslImpl errorSslInterceptor) {
        this.mErrorSslInterceptor = errorSslInterceptor;
    }

    public void setFileChooserInterceptor(FileChooserImpl fileChooserInterceptor) {
        this.mFileChooserInterceptor = fileChooserInterceptor;
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl overrideUrlInterceptor) {
        this.mOverrideUrlInterceptor = overrideUrlInterceptor;
    }

    /**
     * 页面关闭时调用：停止加载，去掉拦截器和 JS 接口，清空网页，移出父布局后销毁。之后不能再使用
     */
    public void removeAll() {
        stopLoading();
        // With the interceptors nulled, any callback that still arrives from the page gets the
        // default handling instead of reaching the owner's objects.
        mTitleInterceptor = null;
        mErrorInterceptor = null;
        mStatusInterceptor = null;
        mErrorSslInterceptor = null;
        mFileChooserInterceptor = null;
        mOverrideUrlInterceptor = null;
        // Removing a JavaScript interface takes effect at the next page load, which the
        // about:blank load below provides.
        removeJavascriptInterface("obj");
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        // A WebView is destroyed only once it is out of the view tree.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        // After destroy, no other WebView method may be called on this instance.
        destroy();
    }
}
