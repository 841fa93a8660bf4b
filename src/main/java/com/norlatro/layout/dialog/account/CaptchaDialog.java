/*
 * Shows a web page in a dialog that cannot be cancelled and waits for the page to report a
 * gesture-check result through JavaScript bridges. The page calls signal with JSON. A pass with a
 * token either goes straight to resultCallback as code 1 with the token, or, when needVerify is
 * true, is checked by VerifyStateAction, whose outcome arrives in verifyCallback. The close
 * button, a cancel signal, an empty token, bad JSON and a failed check all dismiss the dialog and
 * report code 3. A failed page load is swapped for a bundled error page, and that page's reload
 * call goes through handler to reload the address that failed.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.VerifyStateAction;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.WebSettingsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势验证弹窗
 */
public class CaptchaDialog extends BaseNothingDialog {
    private RelativeLayout rootLayout;
    private ProgressBar mPbLoading;
    private WebView mWebView;
    private ImageView closeButton;

    /**
     * Created only after a pass signal while requiresVerify is true, so it can still be null when
     * the dialog detaches.
     */
    private VerifyStateAction verifier;
    private ActionCallBack verifyCallback;
    private ActionCallBack resultCallback;
    /**
     * When true, a pass token goes to VerifyStateAction before success is reported. When false,
     * the token itself is handed to the caller.
     */
    private boolean requiresVerify;
    /**
     * Set in onReceivedError and loaded again when the error page calls reloadURL. It stays null
     * until a load has failed.
     */
    private String mReloadURL;

    public CaptchaDialog(Context context, ActionCallBack callBack, boolean needVerify) {
        super(context);
        // Back and outside touches cannot dismiss the dialog, so it closes only through the close
        // button or the page's signals.
        setCancelable(false);
        resultCallback = callBack;
        requiresVerify = needVerify;
    }

    @Override
    public void initData2() {
        // Views must be found before listeners are attached to them, and the clients and bridges
        // must be in place before initData starts the first load.
        initView();
        initListener();
        initData();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_vaptcha");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_layout_vaptcha");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_progressBar");
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_iv_close");
        mWebView = (WebView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_vaptcha_web");

        // A colour value of zero makes the web view transparent, so the dialog layout shows behind
        // the page while it loads.
        mWebView.setBackgroundColor(0);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = mWebView.getSettings();
        //进行设置
        WebSettingsHelper.initSettings(webSettings);
    }

    private void initListener() {
        /*取消验证*/
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager2.getInstance().dismissCaptchaDialog();
                // Closing reports 3, the same code the failure paths use, after the dialog is
                // dismissed.
                resultCallback.onActionResult(3, null);
            }
        });
        // Two bridges are exposed under different script names: one receives the result JSON and
        // the other receives the error page's reload request.
        mWebView.addJavascriptInterface(new CaptchaSignalBridge(), "vaptchaInterface");
        mWebView.addJavascriptInterface(new CaptchaReloadBridge(), "obj");
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Hiding the spinner here as well as in onPageFinished hides it on whichever of
                // the two callbacks reports completion first.
                if (progress >= 100) {
                    mPbLoading.setVisibility(View.GONE);
                }
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including the error page and reloads, so the spinner
                // returns each time.
                mPbLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same web view. Returning true tells WebView
                // the load was handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load rather than proceeding, so no content from
                // that load is shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failing address is stored before the error page replaces it, so reloadURL
                // can return to it later.
                mReloadURL = failingUrl;
                //此处加载本地页面
                String filePath = ReflectResource.getInstance(mContext).getAssetsFilePath("NorlaTroWebError.html");
                view.loadUrl(filePath);
            }
        });

        // Runs when VerifyStateAction finishes. It closes both the loading dialog and this dialog
        // first, whatever the result.
        verifyCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                DialogManager2.getInstance().dismissCaptchaDialog();
                // On success the caller gets 1 with null data, unlike the path without
                // verification, which hands over the token.
                if (1 == resultCode) {
                    //验证成功
                    resultCallback.onActionResult(1, null);
                } else {
                    // A non-empty String from the verifier becomes the toast. Null, an empty
                    // string or any other type shows the generic failure text.
                    if (data instanceof String) {
                        String errMsg = (String) data;
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.show(errMsg);
                        } else {
                            ToastUtils.show("(MixSDK)手势验证失败，请重试");
                        }
                    } else {
                        ToastUtils.show("(MixSDK)手势验证失败，请重试");
                    }
                    resultCallback.onActionResult(3, null);
                }
            }
        };
    }

    private void initData() {
        // The address comes from UserSession on every show and is not stored in this dialog.
        mWebView.loadUrl(UserSession.getNowTimeInfo().getVaptchaUrl());
    }

    /**
     * Teardown runs in this order: clear data, switch to a blank page, detach from the layout,
     * then destroy. The view must not be used after destroy, so destroy comes last.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        rootLayout.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        // Cancels any verification request started by a pass signal.
        if (verifier != null) {
            verifier.cancelRequest();
        }
    }

    /** On the UI thread: closes the dialog, shows the toast if one is given, and gives the caller code 3. */
    private void postFailure(final String toast) {
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                DialogManager2.getInstance().dismissCaptchaDialog();
                if (toast != null) {
                    ToastUtils.show(toast);
                }
                resultCallback.onActionResult(3, null);
            }
        });
    }

    //验证结果回调接口
    class CaptchaSignalBridge {
        @JavascriptInterface
        public void signal(String data) {
            try {
                final JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string for a missing key, so a missing "data" is
                // treated as an empty token.
                final String signal = jsonObject.optString("signal");
                final String token = jsonObject.optString("data");

                if ("pass".equals(signal)) {
                    if (!TextUtils.isEmpty(token)) {
                        mContentView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (requiresVerify) {
                                    DialogManager2.getInstance().showLoadingDialog(mContext, "手势校验中...");
                                    verifier = new VerifyStateAction(mContext);
                                    // Sends the token together with the scene that UserSession
                                    // currently holds.
                                    verifier.verifyState(verifyCallback, token, UserSession.getNowTimeInfo().getScene());
                                } else {
                                    DialogManager2.getInstance().dismissCaptchaDialog();
                                    resultCallback.onActionResult(1, token);
                                }
                            }
                        });
                    } else {
                        postFailure("(MixSDK)手势验证Token 异常， 请重试");
                    }
                } else if ("cancel".equals(signal)) {
                    // Signals other than pass and cancel fall through with no action, and the
                    // dialog stays open.
                    postFailure("(MixSDK)取消手势验证");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable JSON still closes the dialog and reports 3, but without a toast.
                postFailure(null);
            }
        }
    }

    //重新加载网页
    class CaptchaReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // Goes through handler because this runs off the UI thread and the web view must be
            // driven from its own thread.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Created as the dialog is constructed, so it is bound to that thread's looper. Message 2 is
     * the only one it acts on.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                mWebView.loadUrl(mReloadURL);
            }
        }
    };

}
