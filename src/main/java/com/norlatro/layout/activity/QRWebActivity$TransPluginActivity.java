/*
 * Hosts a payment page in a WebView and reports the outcome to the pay-center activity, which it
 * finds on the activity stack, through h5PayOver. The URL, title and order id arrive as intent
 * extras. Navigation is intercepted: payment-app links go to external apps, the configured success
 * URL starts polling, the cancel URL closes the screen, and other URLs are reloaded with a Referer
 * header. Polling works like this: a Timer posts to the main-thread handler, which runs an order
 * query and reschedules itself until it succeeds or a 10-second window runs out. Closing with back
 * or the title button asks for confirmation first.
 */
package com.norlatro.layout.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.pay.PayResultQueryTask;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.util.DeviceUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QRWebActivity$TransPluginActivity extends BaseActivity{
    /**
     * Current order-status query; queryOrder cancels the previous one before creating the next, so
     * only the latest result drives the flow.
     */
    private PayResultQueryTask control;
    /**
     * Intent extra keys read in initData.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_ORDER = "KEY_ORDER";
    private WebView mWebView;
    private RelativeLayout mContent;
    private String url;
    private String title;
    private String order;
    private ProgressBar mPbLoading;
    private String mReloadURL;
    /**
     * Set only after a payment app launch that did not throw or after the success URL is reached.
     * Nothing here sets it back to false, so every later onResume restarts polling.
     */
    private boolean isPayed=false;
    /**
     * Elapsed-realtime mark taken by starQuery; the 10000 ms polling window is measured from it,
     * so each starQuery call restarts the window.
     */
    private long startTime;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Host sent as Referer on intercepted loads. It comes from the start URL, or, if that gives an
     * empty value, from the first intercepted URL.
     */
    private String mReferer;
    /**
     * Exposed to page scripts as obj. reloadURL posts message 2 instead of calling loadUrl,
     * because interface methods run off the UI thread and the WebView must be driven from the
     * thread that created it.
     */
    class InJavaScriptLoacalObj {
        @JavascriptInterface
        public void reloadURL(){
            Message msg = handler.obtainMessage();
            msg.what=2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread: what 1 comes from the polling TimerTask and runs queryOrder, and
     * what 2 comes from page script and reloads the URL saved by onReceivedError.
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                   queryOrder();
                    break;
                case 2:
                    mWebView.loadUrl(mReloadURL);
                    break;
            }
        }
    };

    /**
     * Runs one query for order. Code 1 stops polling, closes and reports h5_success. Any other
     * code schedules another query 1.5 s later while still inside the window; otherwise it stops
     * and reports h5_paying or h5_fail depending on isPayed.
     */
    private void queryOrder() {
        if (control != null) {
            control.cancelTask();
        }
        control = new PayResultQueryTask(this);
        control.queryResult(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object dataObj) {
                if (resultCode == 1) {//返回成功
                    cancelQueryOrder();
                    cancelActivity();
                    // The pay-center screen may already be gone from the stack, hence the null
                    // check before reporting.
                    PayCenter$TransPluginActivity payMainActivity= (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (payMainActivity != null) {
                        payMainActivity.h5PayOver("h5_success");
                    }
                } else {
                    long currentTime=SystemClock.elapsedRealtime();

                    // If each query answers at once, queries run at about 1.5, 3.0 and so on up to
                    // 9.0 s and reschedule. The one at 10.5 s fails this check (10500 > 10000), so
                    // there are seven queries in all.
                    if (currentTime-startTime<= 10000) {
                        starTimeTask();
                    } else {
                        cancelQueryOrder();
                        cancelActivity();
                        PayCenter$TransPluginActivity payMainActivity= (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                        if (payMainActivity != null) {
                            if (isPayed){
                                payMainActivity.h5PayOver("h5_paying");
                            }else {
                                payMainActivity.h5PayOver("h5_fail");
                            }

                        }
                    }
                }
            }
        }, order);
    }

    /**
     * Schedules a single query 1.5 s from now and cancels any pending task first. The Timer is
     * reused while alive and only rebuilt after being nulled, since a cancelled Timer rejects new
     * tasks.
     */
    private void starTimeTask() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the query is handed to the handler.
                handler.sendEmptyMessage(1);
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 1500L);
    }

    /**
     * Animation ids are looked up by name among platform resources; getIdentifier yields 0 for an
     * unknown name, which overridePendingTransition treats as no animation.
     */
    private void cancelActivity() {
        finish();
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    /**
     * Stops polling and dismisses the loading dialog opened by starQuery. Both fields are nulled
     * so a later starTimeTask builds fresh ones.
     */
    private void cancelQueryOrder() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        DialogManager2.getInstance().dismissLoadingDialog();
    }

    @Override
    public View getContentView() {
        // Picks the landscape layout only when the configured orientation is SCREEN_LAND.
        return AppConstants.screenOrientation== ScreenType.SCREEN_LAND ?ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay_land"):ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay");
    }

    @Override
    public void initActivity() {
        // Order matters: initView uses the title read by initData, and initListener needs the
        // WebView found in initView. The client must also be set before the first load so its
        // redirects are intercepted.
        initData();
        initView();
        initListener();
        mWebView.loadUrl(url);
    }

    private void initData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        order = getIntent().getStringExtra(KEY_ORDER);
        mReferer= UrlUtils.getHostName(url);
    }

    private void initView() {
        setTitleText(title);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        // Views are looked up by resource name inside mContentView.
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_content");
        mPbLoading= (ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_h5_pay_progressBar");
        WebSettings mWebSettings = mWebView.getSettings();
        WebSettingsHelper.initSettings(mWebSettings);
    }

    @SuppressLint("JavascriptInterface")
    private void initListener() {
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // An empty URL is swallowed and the spinner hidden; returning true keeps the
                // WebView from loading it.
                if(TextUtils.isEmpty(url)){
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                if (TextUtils.isEmpty(mReferer)) {
                    mReferer=UrlUtils.getHostName(url);
                }
                Logger.d("即将跳转url为："+url);
                if (url.contains("weixin://wap/pay?")) {//支付请求
                    Logger.i("即将跳转微信支付url为："+url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                        isPayed=true;
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装微信");
                        return true;
                    }
                } else if (UrlUtils.isAlipayUrl(url)) {
                    try {
                        // The intent comes from the URL itself. The component and selector are
                        // cleared and BROWSABLE is added, so the system resolves it by action and data.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        // As with the other payment link, the payment counts as handed off only
                        // when the launch did not throw.
                        isPayed=true;
                        return true;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装支付宝");
                        return true;
                    }
                } else if (url.startsWith("baidu")) {//百度钱包
                    // No launch is attempted for links starting with baidu; only a toast is shown.
                    ToastUtils.show("(MixSDK)请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {//QQ
                        // On failure this branch falls through to the final return true, so the
                        // WebView still does not load the link.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.show("(MixSDK)请先安装qq");

                        }
                } else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPaySuccessUrl())&&url.equals(UserSession.getNowTimeInfo().getPaySuccessUrl())) {//H5支付成功
                    // The configured success URL must match whole, and an empty configured value
                    // never matches. Reaching it starts polling instead of loading the page.
                    isPayed=true;
                    starQuery();
                    return true;
                }else if (!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPayCancelUrl())&&url.equals(UserSession.getNowTimeInfo().getPayCancelUrl())) {//H5支付Cancel
                    // The cancel URL closes the screen at once and reports h5_cancel without any
                    // query.
                    cancelQueryOrder();
                    cancelActivity();
                    PayCenter$TransPluginActivity payMainActivity= (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if (payMainActivity != null) {
                        payMainActivity.h5PayOver("h5_cancel");
                    }
                    return true;
                } else {
                    // On SDK 19, returning false lets the WebView load the URL itself with no
                    // Referer. Elsewhere the URL is reloaded with the header and true is returned.
                    if (DeviceUtils2.getSdkVersion() == 19) {//API 19 上交由WebView自行加载，不带Referer
                        return false;
                    }
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", mReferer);
                    mWebView.loadUrl(url, extraHeaders);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Spinner shows from page start until onPageFinished.
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                // Cancelling stops the load of any page whose certificate check failed.
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Keeps the failing URL so a reloadURL call from page script can retry it, then
                // shows a bundled error page.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
            }
        });
    }

    /**
     * Confirming stops polling, closes and reports h5_paying, leaving the final status to the
     * pay-center screen.
     */
    private void showCancelDialog() {
        DialogManager2.getInstance().showExitDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelQueryOrder();
                DialogManager2.getInstance().dismissExitDialog();
                cancelActivity();
                PayCenter$TransPluginActivity payMainActivity= (PayCenter$TransPluginActivity) ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                if (payMainActivity != null) {
                    payMainActivity.h5PayOver("h5_paying");
                }
            }
        });
    }

    /**
     * Releases the query, the timer and the WebView, removing the WebView from its parent before
     * destroy.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (control != null) {
            control.cancelTask();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirm dialog as the title button; other keys return false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses WebView timers and scripts together with the activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Returning from an external payment app lands here with isPayed set, which starts a fresh
        // 10-second polling window.
        if (isPayed) {
            starQuery();
        }
    }

    private void starQuery() {
        // Marks the window start, shows a loading dialog that cannot be dismissed, then schedules
        // the first query 1.5 s later.
        startTime = SystemClock.elapsedRealtime();
        DialogManager2.getInstance().showLoadingDialog(this, "订单查询中...").setCancelable(false);
        starTimeTask();
    }

}
