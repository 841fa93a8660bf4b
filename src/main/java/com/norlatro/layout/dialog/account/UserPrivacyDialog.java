/*
 * Loads a given address in a dialog that has a title bar and a back arrow. Loading progress, load
 * errors, SSL errors, link handling and title updates are each handed to an interceptor object on
 * YLWebView. The back arrow walks the web history first and closes the dialog only when no earlier
 * page exists. A bridge lets the error page ask for a reload of the address that ErrorPageImpl
 * recorded. The float window is hidden while the dialog is attached.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * 用户隐私协议与政策
 */
public class UserPrivacyDialog extends BaseNothingDialog {
    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageView mImgBack;
    private ProgressBar mPbLoading;
    private YLWebView webView;
    private ErrorPageImpl errorPage; //重试网址
    private String mReferer; //页面主机名，供跳转拦截使用

    /**
     * Fixed at construction and loaded once in initData.
     */
    private final String url;

    public UserPrivacyDialog(Context context, String url) {
        super(context);
        this.url = url;
        // The host is computed once from the starting address and handed to OverrideUrlImpl. It is
        // not recomputed as the page navigates.
        this.mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public void initData2() {
        initView();
        initListener();
        initData();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_user_privacy");
    }

    private void initView() {
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_privacy_tv_title");
        rootLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_privacy_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_privacy_iv_back");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_privacy_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_privacy_web");

        webView.setBackgroundColor(0); //设置透明背景
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Registered before any page loads, so the error page can already call reloadURL.
        webView.addJavascriptInterface(new PrivacyJsBridge(), "obj");
        //进行设置
        WebSettings webSettings = webView.getSettings();
        WebSettingsHelper.initSettings(webSettings);
        // The back arrow is forced visible whatever the layout's default is.
        mImgBack.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())  //当前WebView有网页返回就返回上一页面，否则关闭弹窗
                    webView.goBack();
                else
                    DialogManager2.getInstance().dismissUserPrivacyDialog();
            }
        });

        /*错误重新加载网址监听*/
        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        /*网页资源加载监听*/
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        /*SSL错误监听*/
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        /*网页跳转监听*/
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) mContext, mReferer));
        /*网页标题拦截*/
        webView.setTitleInterceptor(new TitleImpl(titleView));
    }

    private void initData() {
        webView.loadUrl(url);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow does not bring the float window back.
        DialogHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view is cleared through YLWebView first and then removed from the layout.
        webView.removeAll();
        rootLayout.removeView(webView);
    }

    //供网页调用的重新加载接口
    class PrivacyJsBridge {
        @JavascriptInterface
        public void reloadURL() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loads whatever address ErrorPageImpl recorded for the last failure.
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
