/*
 * Shows a recharge page in a plain WebView inside the floating plugin activity. onCreateView
 * inflates a layout chosen by screen orientation, reads the url, title and close-all flag, then
 * configures the web view and loads the url. H5WebViewClient routes navigation: payment links
 * leave the app as intents, other links are reloaded with a Referer header, and load errors swap
 * in a bundled error page while remembering the failed address. RechargeJsBridge lets page scripts
 * replace the referer, open another web fragment, and reload the remembered address through the
 * main-thread handler.
 */
package com.norlatro.layout.web2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.h5.H5WebFragment;
import com.norlatro.layout.util.SoftKeyboardResizer;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.HashMap;

public class H5RechargeFragment extends BaseFragment2 {
    /**
     * Message code that the handler treats as a request to reload pendingUrl.
     */
    private static final int MSG_ERROR_RELOAD = 2;
    private WebView mWebView;
    private SoftKeyboardResizer webViewHelper;
    /**
     * pendingUrl is set by onReceivedError and read when the page asks for a reload; mReferer
     * starts as the host of url and can be replaced by shouldOverrideUrlLoading or the bridge.
     */
    private String url, title, mReferer, pendingUrl;
    /**
     * When true, back walks web history first and the right-hand image closes the fragment
     * outright; when false, back always leaves the fragment.
     */
    private boolean isShowClose = false;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge");
        }
        initBaseView();
        // initData must come before initView, since initView loads the url and shows the title
        // read here.
        initData();
        initView();
        initListener();
        return mContentView;
    }

    private void initData() {
        url = getArguments().getString("KEY_URL");
        title = getArguments().getString("KEY_TITLE");
        isShowClose = getArguments().getBoolean("KEY_SHOW_CLOSE_ALL", false);

        mReferer = UrlUtils.getHostName(url);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_h5_web");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_h5_progressBar");
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        WebSettingsHelper.initSettings(mWebView.getSettings());

        mWebView.addJavascriptInterface(new RechargeJsBridge(), "obj");
        mWebView.setWebViewClient(new H5WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                // Falls back to the title argument when the page reports an empty title.
                setTitleText(TextUtils.isEmpty(receivedTitle) ? title : receivedTitle);
            }
        });

        mWebView.loadUrl(url);

        // Attached after loading; its layout listener is removed again in onDetach.
        webViewHelper = new SoftKeyboardResizer(mWebView);
        webViewHelper.addLayoutListener();
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the close-all flag the back button never walks web history, even when
                // some exists.
                if (isShowClose && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }

            }
        });
        if (isShowClose) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        } else {
            mImgRight.setVisibility(View.GONE);
        }
    }

    class H5WebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            Logger.v("onPageStarted url为：" + url);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.v("onReceivedError url为：" + failingUrl);
            // Remembered so that reloadURL can retry the real page after the error page is shown.
            pendingUrl = failingUrl;
            // Loads a bundled asset path into the same view, replacing the failed page.
            view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only fills an empty referer; a host already set by initData or the bridge is kept.
            if (TextUtils.isEmpty(mReferer)) {
                mReferer = UrlUtils.getHostName(url);
                Logger.v("mReferer:" + mReferer);
            }
            Logger.v("即将跳转url为：" + url);

            // Matched as a substring anywhere in the url, and checked before the scheme test
            // below.
            if (url.contains("weixin://wap/pay?")) {
                Logger.i("即将跳转微信支付url为：" + url);
                // url是微信支付url
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // Returning true in both branches keeps the web view from trying to load this
                    // scheme itself.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("(MIXSDK)请先安装微信");
                    return true;
                }
            }

            // Ordinary links are loaded by hand instead of returning false, so each request
            // carries mReferer as its Referer header.
            if (!parseScheme(url)) {
                HashMap<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", mReferer);
                mWebView.loadUrl(url, extraHeaders);
                return true;
            }

            // url 是支付宝支付url时跳转支付宝，若失败，提示用户安装支付宝
            try {
                // URI_INTENT_SCHEME parses intent-style URIs; clearing the component and selector
                // and adding BROWSABLE means the intent can only reach activities that accept
                // browsable links, never a target named inside the url.
                Intent intent = Intent.parseUri(url,
                        Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // Any failure, whether in parsing or finding an activity, ends here and still
                // returns true so the link is not loaded in the page.
                e.printStackTrace();
                ToastUtils.show("(MIXSDK)请先安装支付宝");
                return true;
            }
        }
    }

    private boolean parseScheme(String url) {

        // The first test accepts the joined path on any API level; the second accepts the two
        // words anywhere, only above API 23, e.g. "platformapi/x/startapp" is true on API 24 and
        // false on 23.
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > 23
                && url.toLowerCase().contains("platformapi")
                && url.toLowerCase().contains("startapp")) {
            return true;
        }
        return false;
    }

    /**
     * js调用java方法
     */
    class RechargeJsBridge {

        @JavascriptInterface
        public void callbackReferer(String value) {

            Logger.v("callbackReferer referer为：" + value);
            setReferer(value);
        }

        @JavascriptInterface
        public void openADpage(String title, String loadurl) {

            // Only urls starting with "http" are opened; anything else is ignored without
            // feedback.
            if (loadurl != null && loadurl.startsWith("http")) {
                final H5WebFragment fragment = new H5WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", title);
                bundle.putString("KEY_URL", loadurl);
                bundle.putInt("KEY_FROM_WHERE", -1);
                bundle.putBoolean("KEY_SHOW_CLOSE_ALL", true);
                bundle.putBoolean("KEY_PORT", false);
                fragment.setArguments(bundle);
                // Bridge calls arrive off the main thread, so the page switch is posted to it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    }
                });
            }
        }

        @JavascriptInterface
        public void reloadURL() {
            // Routed through the handler so the reload runs on the main looper, loading whatever
            // pendingUrl was last set.
            Message msg = handler.obtainMessage();
            msg.what = MSG_ERROR_RELOAD;
            handler.sendMessage(msg);

        }

    }

    /**
     * Bound to the main looper so bridge callbacks can hand WebView work to the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR_RELOAD:
                    mWebView.loadUrl(pendingUrl);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDetach() {

        super.onDetach();
        // 销毁webview
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        // 键盘弹起 布局监听移除
        if (webViewHelper != null) {
            // Drops the listener added in initView so it does not outlive the fragment.
            webViewHelper.removeLayoutListener();
            webViewHelper = null;
        }
    }

    /**
     * Public so callers outside the bridge can also set the Referer used for later link loads.
     */
    public void setReferer(String referer) {
        mReferer = referer;
    }
}
