/*
 * Shows the web page at the constructor's URL in a YLWebView, with a back button that dismisses
 * the dialog through DialogManager2. initView configures the view and exposes JsBridge to page
 * scripts as "obj". initListener installs the error, loading, SSL and URL-override interceptors,
 * and only then does initData load the URL. The page can call reloadURL to load the error page's
 * reload address. While the dialog is attached the float window is hidden, and on detach the web
 * view is cleared and removed from its container.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

/**
 * 用户协议对话框
 */
public class UserAgreementDialog extends BaseNothingDialog {

    private final String url;
    private ErrorPageImpl errorPage;
    private RelativeLayout webContainer;
    private ImageView mImgBack;
    private ProgressBar mPbLoading;
    private String mReferer;
    private YLWebView webView;

    /**
     * url is the page URL; its host name becomes the referer handed to OverrideUrlImpl.
     */
    public UserAgreementDialog(Context context, String url) {
        super(context);
        this.url = url;
        // Derived once from the constructor argument and passed to OverrideUrlImpl as the referer.
        this.mReferer = UrlUtils.getHostName(this.url);
    }

    private void initData() {
        this.webView.loadUrl(this.url);
    }

    private void initListener() {
        this.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager2.getInstance().dismissUserAgreementDialog();
            }
        });
        // Kept in a field because JsBridge later reads getReloadURL from it.
        this.errorPage = new ErrorPageImpl(this.mContext);
        this.webView.setErrorInterceptor(this.errorPage);
        this.webView.setStatusInterceptor(new LoadingViewImpl(this.mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires mContext to be an Activity; JsBridge makes the same cast.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) this.mContext, this.mReferer));
    }

    private void initView() {
        this.webContainer = (RelativeLayout) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_user_agreement_layout");
        this.mImgBack = (ImageView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_user_agreement_iv_back");
        this.mPbLoading = (ProgressBar) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_user_agreement_progressBar");
        this.webView = (YLWebView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_user_agreement_web");
        // Color 0 is fully transparent, so the dialog's own background shows through.
        this.webView.setBackgroundColor(0);
        // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the web view renders without hardware
        // acceleration.
        this.webView.setLayerType(1, null);
        this.webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsHelper.initSettings(this.webView.getSettings());
    }

    @Override
    public void initData2() {
        this.initView();
        this.initListener();
        // The URL is loaded last, after all the interceptors are in place, so the first load
        // already goes through them.
        this.initData();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_user_agreement");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DialogHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The content is cleared before the view is taken out of webContainer.
        this.webView.removeAll();
        this.webContainer.removeView(this.webView);
    }

    class JsBridge {
        /**
         * Page script calls this as obj.reloadURL(). JavaScript interface calls arrive on a
         * background thread and WebView must be used on the UI thread, so the reload is posted
         * there.
         */
        @JavascriptInterface
        public void reloadURL() {
            ((Activity) UserAgreementDialog.this.mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserAgreementDialog.this.webView.loadUrl(UserAgreementDialog.this.errorPage.getReloadURL());
                }
            });
        }
    }
}
