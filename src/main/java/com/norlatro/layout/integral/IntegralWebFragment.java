/*
 * Shows the start url from the fragment arguments in a WebView inside a pull-to-refresh layout,
 * whose spinner serves as the load indicator. initFragment runs initPreData, initView and
 * initListener in that order. Links go through the same routing as H5WebFragment, but a link equal
 * to mReferer, a back press with no history and every loss of visibility start a
 * PointsExchangeTask through showExitDialog. Load failures show a bundled error page that can
 * reload the failed address through the obj bridge and the main-thread handler, and a page title
 * containing 404 sends the view back to the start url. Online time is always reported under source
 * 5.
 */
package com.norlatro.layout.integral;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.content.Intent;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.PointsExchangeTask;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.HashMap;

public class IntegralWebFragment extends BaseFragment {
    private String url;
    private String title;
    /**
     * Host name of the start url; links equal to it start the points exchange, and it is sent as
     * the Referer header on manual loads.
     */
    private String mReferer;
    /**
     * Address whose load failed, saved by onReceivedError so a page can ask for it again through
     * JsBridge.
     */
    private String mReloadURL;

    private WebView mWebView;
    private RelativeLayout mContent;
    private ProgressBar mPbLoading;
    /**
     * Its refreshing spinner tracks page loads, and pulling it reloads the start url.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the visible-since timestamp while shown, then the elapsed milliseconds once hidden.
     */
    private long onLineTimes = 0;

    @Override
    public View getContentView() {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND){ // 横屏加载横屏布局
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_integral_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_integral");
        }
    }

    /**
     * Creates a PointsExchangeTask on the current context and calls exchangePoints with null;
     * reached from back with no history, the right icon, a link equal to mReferer and each time
     * the fragment goes invisible.
     */
    private void showExitDialog() {
        PointsExchangeTask pointsExchangeTask = new PointsExchangeTask(getContext());
        pointsExchangeTask.exchangePoints(null);
    }

    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back steps through page history, and only on the first page starts the points
                // exchange.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    showExitDialog();
                }
            }
        });
        // The icon is hidden here, yet it still gets a listener that would start the points
        // exchange.
        mImgRight.setVisibility(View.GONE);
        mImgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // Exposes JsBridge to page scripts under the name obj, so a page can call obj.reloadURL().
        mWebView.addJavascriptInterface(new JsBridge(), "obj");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
                // A title containing "404" reloads the starting url, not the current page. For
                // example, a page titled "Error 404" goes back to KEY_URL, unless it is KEY_URL.
                if (title != null && title.contains("404") && !TextUtils.equals(url, view.getUrl())
                        && !TextUtils.equals(url + "/", view.getUrl())) {
                    mPbLoading.setVisibility(View.GONE);
                    mWebView.loadUrl(url);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Load finished: stop the pull spinner and show the back icon only when there is
                // history.
                swipeRefreshLayout.setRefreshing(false);
                mPbLoading.setVisibility(View.GONE);
                if (mWebView.canGoBack()) {
                    mImgBack.setVisibility(View.VISIBLE);
                } else {
                    mImgBack.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While a page loads the pull spinner shows progress, so the separate progress bar
                // stays hidden.
                swipeRefreshLayout.setRefreshing(true);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Kept before the error asset replaces the page, since afterwards the WebView only
                // knows the error page's url.
                mReloadURL = failingUrl;//重新加载的失败的url地址
                view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty url is swallowed: the load is cancelled and the spinner hidden.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                Logger.d("即将跳转url为：" + url);

                // The parameter url shadows the field, hence the outer this; with a non-empty
                // start url, a link equal to mReferer, with or without one trailing slash, starts
                // the points exchange and then falls to the final return true, so the WebView does
                // not follow it.
                if (!TextUtils.isEmpty(IntegralWebFragment.this.url) && (mReferer.equals(url) || (mReferer + "/").equals(url))) {
                    showExitDialog();
                } else if (url.contains("weixin://wap/pay?")) {
                    // weixin pay links go to an external app, with a toast when none can take
                    // them.
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装微信");
                    }
                    return true;
                } else if (UrlUtils.isAlipayUrl(url)) {
                    try {
                        // Component and selector are cleared and the browsable category added, so
                        // the link cannot name its own target activity.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show("(MIXSDK)请先安装支付宝");
                    }
                    return true;
                } else if (url.startsWith("baidu")) {
                    // Links starting with baidu are never opened; only a toast is shown.
                    ToastUtils.show("(MIXSDK)请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    // 调起QQ
                    try {
                        // mqqwpa links are handed to an external app, with a toast when none is
                        // installed.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("(MixSDK)请先安装qq");
                    }
                    return true;
                } else {
                    // The scheme test ignores case; every other scheme falls to the blocking
                    // branch below.
                    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                        // webview不能加载非http，https的协议，否则就会出现加载异常
                        if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
                            // A link ending in .apk or ?wbtype=1 goes to an external viewer
                            // instead of the WebView.
                            Uri uri = Uri.parse(url);
                            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(downloadIntent);
                            return true;
                        } else if (DeviceUtils2.getSdkVersion() == Build.VERSION_CODES.KITKAT) {
                            // On API 19 alone the WebView follows the link itself, without the
                            // Referer header.
                            return false;
                        } else {
                            // Elsewhere the link is loaded manually with the Referer header, and
                            // returning true cancels the default load.
                            HashMap<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", mReferer);
                            mWebView.loadUrl(url, extraHeaders);
                            return true;
                        }
                    } else {
                        // Schemes not matched above are logged and dropped.
                        Logger.i("拦截非正常网络协议，否则会显示异常！");
                        return true;
                    }
                }

                // Reached only from the mReferer branch, and cancels that navigation.
                return true;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the start url, not the current page: after following links to a sub
                // page, a pull returns to KEY_URL.
                mWebView.loadUrl(url);
            }
        });
        mWebView.loadUrl(url);
    }

    // 供页面调用，重新加载失败的地址
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Looks up widgets by name, including the swipe layout the clients above drive, applies shared
     * settings and titles the screen with the url when no title was given.
     */
    private void initView() {
        mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_content");
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_web");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_integral_progressBar");
        swipeRefreshLayout = (SwipeRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_id_win_swipe");
        WebSettingsHelper.initSettings(mWebView.getSettings());
        setTitleText(TextUtils.isEmpty(title) ? url : title);
        mReferer = UrlUtils.getHostName(url);
        mWebView.loadUrl(url);
    }

    /**
     * Needs non-null arguments; reads only the url and title, plus the url's host for mReferer.
     */
    public void initPreData() {
        url = getArguments().getString("KEY_URL");
        title = getArguments().getString("KEY_TITLE");
        mReferer = UrlUtils.getHostName(url);
    }

    /**
     * Order matters: initView loads the url initPreData read, and initListener uses the WebView
     * and swipe layout initView found.
     */
    @Override
    public void initFragment() {
        initPreData();
        initView();
        initListener();
    }

    @Override
    public void onFragmentVisible() {
        // Stores the resume time; onFragmentInvisible turns it into the elapsed time.
        onLineTimes = System.currentTimeMillis();
    }

    @Override
    public void onFragmentInvisible() {
        // There is no source check here: each span between 0 and 500000000 ms that beats
        // minOnlineTime is reported under source 5 in whole seconds, e.g. 120500 ms becomes 120; a
        // zero start time gives an epoch-sized difference, which is skipped.
        onLineTimes = System.currentTimeMillis() - onLineTimes;
        if (onLineTimes < 500000000 && onLineTimes > minOnlineTime && getContext() != null) {
            StatsManager.getInstance().reportOnlineTime(getContext(),
                    "5", String.valueOf(onLineTimes / 1000));
        }
        // Each time the fragment goes invisible while attached, the points exchange runs as well.
        if (getContext() != null) {
            showExitDialog();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    /**
     * Bound to the main looper so that JsBridge requests reach the WebView on the UI thread;
     * message 2 reloads the last failing url.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                mWebView.loadUrl(mReloadURL);
            }
        }
    };
}
