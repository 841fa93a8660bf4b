/*
 * Hosts a web page in a full-screen WebView whose URL, title, source code, close-button flag and
 * orientation flag arrive as Intent extras. initPreData reads the extras first, then initActivity
 * builds the views and wires listeners, and the page loads. The WebViewClient hands payment, chat
 * and download links to other apps, re-issues http(s) loads with a Referer header, and swaps
 * failed loads for a bundled error page. That page can call back through the JavaScript bridge,
 * which posts to a main-thread Handler to reload the failed URL. On detach the float window
 * returns, time on screen may be reported, and the WebView is torn down.
 */
package com.norlatro.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.HashMap;
import java.util.Map;

public class H5Activity$TransPluginActivity extends BaseActivity {

    /**
     * Intent extra keys read in initPreData; KEY_PORT set to true keeps the activity out of forced
     * landscape.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
    public static final String KEY_PORT = "KEY_PORT";
    private String url;
    private String title;
    private boolean isShowClose;
    /**
     * Stays -1 when the extra is absent, and online time is reported only for values above zero.
     */
    private int mfromWhere = -1;
    private WebView mWebView;
    /**
     * Host name sent as the Referer header on intercepted http(s) loads; it is taken from the
     * start URL, or from the first overridden URL if that gave none.
     */
    private String mReferer;
    private RelativeLayout mContent;
    private ProgressBar mPbLoading;
    /**
     * Set by onReceivedError and read by the handler when the error page asks for a reload.
     */
    private String mReloadURL;
    private boolean isPort;

    /**
     * Finishes the activity with the system slide animations, looked up by name in the android
     * package at runtime.
     */
    private void cancelActivity(){
        finish();
        overridePendingTransition(
            Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
            Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }
    /**
     * Must run after initView, because every listener here dereferences mWebView, mPbLoading or
     * mContent.
     */
    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the close flag set, back steps through WebView history and leaves only when
                // there is none, while the separate right button always leaves; without it, back
                // leaves at once.
                if (isShowClose) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        cancelActivity();
                    }
                } else {
                    cancelActivity();
                }
            }
        });

        if (isShowClose) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            });
        } else {
            mImgRight.setVisibility(View.GONE);
        }

        // Pages reach InJavaScriptLoacalObj as window.obj, for example obj.reloadURL() from the
        // error page.
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                // An empty URL is swallowed and the spinner hidden, since onPageFinished will not
                // fire for it.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }

                // Fills the Referer only once, so later navigations keep the first host.
                if(TextUtils.isEmpty(mReferer)){
                	mReferer = UrlUtils.getHostName(url);
                }
                
                Logger.d("即将跳转url为：" + url);
                // Wap-pay links go to whichever app handles the scheme; if none is installed,
                // startActivity throws and the user gets a toast instead of a broken page.
                if (url.contains("weixin://wap/pay?")) {
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装微信");
                        return true;
                    }
                } else if (UrlUtils.isAlipayUrl(url)) {
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so intent: URIs are parsed; clearing
                        // component and selector and adding BROWSABLE limits the launch to apps
                        // that accept browsable links.
                        Intent localIntent = Intent.parseUri(url, 1);
                        localIntent.addCategory("android.intent.category.BROWSABLE");
                        localIntent.setComponent(null);
                        localIntent.setSelector(null);
                        startActivity(localIntent);
                        return true;
                    } catch (Exception e) {
                        ToastUtils.show("(MIXSDK)请先安装支付宝");
                        return true;
                    }
                } else if (url.startsWith("baidu")) {
                    ToastUtils.show("(MIXSDK)请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装qq");
                        return true;
                    }
                } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {

                	// Links ending in .apk or the wbtype=1 query leave the WebView and open in an
                	// outside viewer.
                	if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						return true;
					}
                	
					// On API 19 let the WebView load the page itself
					if(DeviceUtils2.getSdkVersion() == 19) {
						return false;
					}

					// Reloading by hand is how the Referer header gets attached; returning true
					// stops the WebView from also loading the URL without it.
					Map<String, String> header = new HashMap<String, String>();
					header.put("Referer", mReferer);
					mWebView.loadUrl(url, header);
					
					return true;

                } else {
                    // Any other scheme is blocked, as the WebView would otherwise show an error
                    // page for it.
                    Logger.i("拦截非正常网络协议，否则会显示异常！");
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Keeps the failing URL before replacing the view with the bundled error page,
                // which can later call reloadURL.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view,
                    SslErrorHandler handler, SslError error) {
                // Do not load pages whose certificate is invalid
                handler.cancel();
            }
        });

        // Runs after the client is set, so this load goes through the routing above.
        mWebView.loadUrl(url);

    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_content");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_progressBar");
        WebSettingsHelper.initSettings(mWebView.getSettings());
        // Falls back to the URL as the title until onReceivedTitle replaces it.
        setTitleText(TextUtils.isEmpty(title) ? url : title);
        mWebView.loadUrl(url);
    }

    @Override
    public View getContentView() {
        // Picks the landscape layout from the global screen setting; both layouts must define the
        // three widget names read in initView.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_land");

        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5");
        }
    }

    @Override
    public void initActivity() {
        initView();
        initListener();
    }

    /**
     * Runs before initActivity, so url, title and the flags are ready when the views are built.
     */
    @Override
    public void initPreData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        mfromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, -1);
        isShowClose = getIntent().getBooleanExtra(KEY_SHOW_CLOSE_ALL, false);
        isPort = getIntent().getBooleanExtra(KEY_PORT, false);
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public boolean isMustLandActivity() {
        // Landscape is forced unless the caller passed KEY_PORT as true.
        return !isPort;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Holds the attach time in seconds until detach turns it into a duration.
        onLineTimes = System.currentTimeMillis()/1000;
        DialogHelper.getInstance().hideFloatWindow();
    }

    private long onLineTimes =0;
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The float window hidden on attach comes back while the user is still logged in.
        if (MixSDK.isLogin()) {
            DialogHelper.getInstance().showFloatWindow(MixSDK.getContext() != null ? MixSDK.getContext() : this);
        }
        
        if (mfromWhere > 0) {
            // Turns the stored start time into elapsed seconds; attached at 1000 and detached at
            // 1090 reports "90".
            onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
            StatsManager.getInstance().reportOnlineTime(this, String.valueOf(mfromWhere), String.valueOf(onLineTimes));
        }
        
        // Clears data, loads about:blank, removes the WebView from its parent and only then
        // destroys it; destroy must come last, since the view is unusable afterwards.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowClose) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    cancelActivity();
                }
            } else {
                cancelActivity();
            }
            // The back key is always consumed, so the default finish never runs and cancelActivity
            // decides the exit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();// 停止网页中动画及所有声音
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Its method is called on a WebView binder thread, so it only posts a message rather than
     * touching the WebView.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL() {
            // Message code 2 is the reload request handled below.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Bound to the main looper so WebView calls happen on the UI thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int id = msg.what;
            switch (id) {
                // reload the page that failed to load
                case 2:
                    mWebView.loadUrl(mReloadURL);
                    break;

                default:
                    break;
            }
        }
    };

}
