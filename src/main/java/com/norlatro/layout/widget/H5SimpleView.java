/*
 * Shows a web page inside an inflated layout with a loading spinner. Once the page has finished
 * loading while the view is marked open, it calls AnnouncementReadTask.markAnnouncementRead after
 * a delay of noticeReadSecond seconds. init reads that delay from the session, initView finds the
 * widgets, and initListener installs the clients and starts the load. onPageFinished and
 * viewPagePageChangeListener can both start the countdown through timeBegin, and they share the
 * viewIsOpening, isLoadFinish, isLoadError and isRequestSuccess flags. Closing the view cancels a
 * pending countdown, so a page shown for less than the delay makes no call. Every non-empty
 * navigation inside the page is handed to PayLauncher.openPage.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.AnnouncementReadTask;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.PayLauncher;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.Timer;
import java.util.TimerTask;

public class H5SimpleView extends RelativeLayout {

    public final static String KEY_TITLE = "KEY_TITLE";
    public final static String KEY_URL = "KEY_URL";
    View mContentView;
    private ProgressBar mPbLoading;
    RelativeLayout mContent;

    private String url;
    private String title;
    private String mId;

    private WebView mWebView;
    Timer mTimer;
    TimerTask mTimerTask;


    public H5SimpleView(Context context, AttributeSet attrs, String title, String URL) {
        super(context, attrs);
        this.title = title;
        this.url = URL;
        init();
    }

    /**
     * This constructor is the only one that sets mId; with the other one mId stays null and the
     * read call passes a null id.
     */
    public H5SimpleView(Context context, String title, String URL, String id) {
        super(context);
        this.title = title;
        this.url = URL;
        this.mId = id;
        init();
    }

    private void init() {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_simple", this);
        try {
            // A null value keeps the default of 3 seconds and a non-numeric value resets it to 3.
            String time = UserSession.getNowTimeInfo().getNoticeReadSecond();
            if (time != null) {
                noticeReadSecond = Integer.parseInt(time);
            }
        } catch (NumberFormatException e) {
            noticeReadSecond = 3;
        }
        // initView has to run first, because initListener uses mWebView, which initView looks up.
        initView();
        initListener();
    }

    private void initListener() {

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String titleInfo) {
                super.onReceivedTitle(view, titleInfo);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(GONE);
                // A finish only counts when no error was seen, so the error page loaded by
                // onReceivedError never starts the countdown. isLoadError is never cleared, so
                // after one error no later finish counts either.
                isLoadFinish = !isLoadError;
                // When the view is not open yet, the countdown is started later by
                // viewPagePageChangeListener(true).
                if (isLoadFinish && viewIsOpening) {
                    timeBegin();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The flag is set before the error page loads so that page's onPageFinished sees
                // it.
                isLoadError = true;
                view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL is swallowed: the WebView stays where it is and the spinner is
                // hidden.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(GONE);
                    return true;
                }
                Logger.d("即将跳转url为2：" + url);


                // Returning true afterwards keeps this WebView on its current page, so links open
                // only through PayLauncher.
                PayLauncher.openPage(getContext(), "", url, false, -1, false);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }


        });

        mWebView.loadUrl(url);
    }

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_web");
        mContent = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_content");
        mPbLoading = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_progressBar");
        WebSettingsHelper.initSettings(mWebView.getSettings());

        // The page is loaded once, by initListener, after the clients are set.
        Logger.d("即将跳转url为：" + url);
    }


    /**
     * Tells whether the host currently shows this view; only viewPagePageChangeListener changes
     * it.
     */
    boolean viewIsOpening = false;
    boolean isLoadFinish = false;
    boolean isLoadError = false;
    /**
     * Set once a read call reports result code 1; after that, reopening the view does not start a
     * new countdown.
     */
    boolean isRequestSuccess = false;
    AnnouncementReadTask mReadNoticeControl;
    int noticeReadSecond = 3;

    /**
     * Cancels any earlier timer and task so only one countdown is pending, then schedules a single
     * task after noticeReadSecond * 1000 ms, for example 3 gives 3000 ms. Each call restarts the
     * wait from zero. The task runs on the Timer's background thread, cancels the previous
     * AnnouncementReadTask and starts a new one, passing the seconds as text along with mId.
     */
    private void timeBegin() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mReadNoticeControl != null) {
                        mReadNoticeControl.cancelTask();
                    }
                    mReadNoticeControl = new AnnouncementReadTask(getContext());

                    mReadNoticeControl.markAnnouncementRead(String.valueOf(noticeReadSecond), mId, new ActionCallBack() {
                        @Override
                        public void onActionResult(int resultCode, Object message) {
                            // Any other code leaves the flag false, so the next time the view is
                            // opened the call is made again.
                            if (resultCode == 1) {
                                isRequestSuccess = true;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer.schedule(mTimerTask, noticeReadSecond * 1000);

    }


    /**
     * Called by the host when this view is shown or hidden. Opening restarts the countdown only if
     * the page has loaded and no call has succeeded yet. Closing stops it.
     */
    public void viewPagePageChangeListener(boolean isopen) {
        if (isopen) {
            viewIsOpening = true;
            if (isLoadFinish && !isRequestSuccess) {
                timeBegin();
            }
        } else {
            viewIsOpening = false;
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            // Clearing both fields lets timeBegin and the next close skip the cancel calls.
            mTimer = null;
            mTimerTask = null;
        }
    }


}
