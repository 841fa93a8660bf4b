/*
 * Shows the game agreement in a web view and holds "agree and continue" disabled for a short
 * countdown before the user can accept. initData2 runs initView, which finds the widgets, sets up
 * the web view and disables the button, then initListener, which wires buttons and web view hooks,
 * then initData, which loads the agreement URL and starts the timer. Exit and continue both close
 * the dialog through DialogManager2 and then report to the caller's ActionCallBack with 2 or 1;
 * continue also reports an agreement event first. The back arrow goes back in web history and
 * stays hidden while the agreement page itself is showing.
 */
package com.norlatro.layout.dialog.account;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.manager.StatisticsReporter;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/***
 *  游戏协议
 */
public class PrivacyDialog extends BaseNothingDialog {

    private ImageView mImgBack;
    private TextView titleView;
    private TextView exitView;
    private TextView continueView;

    private RelativeLayout webContainer;
    private YLWebView webView;
    private ProgressBar mPbLoading;

    private ErrorPageImpl errorPage;
    /**
     * Host name of the agreement URL, passed to OverrideUrlImpl when links are handled.
     */
    private String mReferer;

    /**
     * Receives 1 when the user agrees and 2 when they exit.
     */
    private ActionCallBack actionCallback;

    private UserInfo userInfo;
    private AgreementInfo agreementInfo;

    public PrivacyDialog(Context context, UserInfo userInfo, AgreementInfo agreementInfo, ActionCallBack actionCallback) {
        super(context);
        this.userInfo = userInfo;
        this.agreementInfo = agreementInfo;
        this.actionCallback = actionCallback;
        this.mReferer = UrlUtils.getHostName(agreementInfo.getUrl());
    }

    @Override
    public void initData2() {
        initView();
        initListener();
        initData();
    }

    private void initData() {
        webView.loadUrl(agreementInfo.getUrl());

        // Five-second countdown with one-second ticks; onFinish is empty, so the button is enabled
        // only inside onTick. The label shows one second less than the whole seconds left: 3995 ms
        // gives 3 and shows "(2s)", and 1995 ms gives 1, which sets the final text and enables the
        // button.
        new CountDownTimer(5000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("millisUntilFinished：" + millisUntilFinished);
                long time = millisUntilFinished / 1000;
                if (time <= 1) {
                    continueView.setText("同意并继续");
                    continueView.setEnabled(true);
                } else {
                    continueView.setText("同意并继续("+(time-1)+"s)");
                }
            }

            @Override
            public void onFinish() {

            }

        }.start();
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes back through web history first and closes the dialog only when there
                // is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DialogManager2.getInstance().dismissPrivacyDialog();
                }
            }
        });

        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback so the caller acts after it is gone.
                DialogManager2.getInstance().dismissPrivacyDialog();
                actionCallback.onActionResult(2, null);
            }
        });

        continueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //协议同意上报
                StatisticsReporter.getInstance().reportEvent(mContext,
                        "4",
                        agreementInfo.getUpdatedAt(), userInfo.getUserName(), userInfo.getAccessToken());

                DialogManager2.getInstance().dismissPrivacyDialog();
                actionCallback.onActionResult(1, null);
            }
        });

        errorPage = new ErrorPageImpl(mContext);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The back arrow is hidden when the agreement URL contains the loaded URL, for
                // example on the agreement page itself, and shown on any other page.
                mImgBack.setVisibility(agreementInfo.getUrl().contains(url) ? View.GONE : View.VISIBLE);
            }
        });
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // mContext is cast to Activity here and in ScriptBridge, so the dialog must be built with
        // an Activity context.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity)mContext, mReferer) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Updates the back arrow before a navigation, with the same rule as
                // onPageFinished, then leaves the decision to the base handler.
                mImgBack.setVisibility(agreementInfo.getUrl().contains(url) ? View.GONE : View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setTitleInterceptor(new TitleImpl(titleView));
    }

    private void initView() {
        titleView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_title");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_iv_back");
        webContainer = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_layout");
        exitView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_exit");
        continueView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_tv_continue");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_login_privacy_web");
        webView.setBackgroundColor(0); // 透明
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 禁用硬件加速
        // Exposed to page scripts under the name "obj"; see ScriptBridge.
        webView.addJavascriptInterface(new ScriptBridge(), "obj");
        WebSettingsHelper.initSettings(webView.getSettings());
		
        // Disabled until the countdown in initData reaches its last second.
        continueView.setEnabled(false);
		mImgBack.setVisibility(View.GONE);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_login_privacy");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hides the floating window while the agreement is on screen.
        DialogHelper.getInstance().hideFloatWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the web view and takes it out of its container once the dialog leaves the window.
        webView.removeAll();
        webContainer.removeView(webView);
    }


    /**
     * 与JS交互的Java对象
     *
     */
    class ScriptBridge {

        @JavascriptInterface
        public void reloadURL() {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
