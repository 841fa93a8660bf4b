package com.norlatro.layout.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.util.SoftKeyboardResizer;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * Shows a web page inside a fragment. onCreate reads the title, URL, source code and close-button
 * flag from the arguments. onCreateView inflates a layout that suits the orientation, attaches the
 * YLWebView interceptors and then loads the URL. Pages can call reloadURL on a JavaScript object
 * named "obj", which reloads the error page's stored URL on the UI thread. When fromWhere is
 * positive, the fragment measures how many seconds it stayed visible and reports them to
 * StatsManager.
 */
public class WebFragment extends BaseFragment2 {
    private String title;
    private String url;
    private YLWebView webView;
    private RelativeLayout rootLayout;
    private ProgressBar mPbLoading;
    private SoftKeyboardResizer webViewHelper;
    private ErrorPageImpl errorPage;
    /**
     * Host name of url, passed to OverrideUrlImpl.
     */
    private String mReferer;
    /**
     * Stays -1 when absent; only positive values lead to online-time reports.
     */
    private int fromWhere = -1;

    /**
     * When true, back goes to the host's goChildFragmentBack, so the host must then be a
     * Float$TransPluginActivity.
     */
    private boolean showCloseButton = false;//是否显示关闭按钮

    /**
     * Holds the start time in seconds while visible, then the elapsed seconds after hiding.
     */
    private long onLineTimes = 0; //统计在线时长

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present; a missing title or url reads as null.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        url = bundle.getString("url");
        fromWhere = bundle.getInt("from_where",-1);
        showCloseButton = bundle.getBoolean("is_show_close_btn",false);

        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }  else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // initView must run before initListener and initData, which use webView. The URL loads
        // last, after every interceptor is attached.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initData() {
        webView.loadUrl(url);
    }

    private void initView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // Colour 0 is fully transparent, so the layout shows through the page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Page scripts reach JsBridge as window.obj, for example obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsHelper.initSettings(webView.getSettings());

        // Kept in a field so onDestroy can remove the same layout listener.
        webViewHelper = new SoftKeyboardResizer(webView);
        webViewHelper.addLayoutListener();
    }

    private void initListener() {
        if (showCloseButton){
            setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Float$TransPluginActivity transPluginActivity = (Float$TransPluginActivity)getActivity();
                    transPluginActivity.goChildFragmentBack();
                }
            });
        }

        // An argument title wins; otherwise TitleImpl fills mTvTitle from the loaded page.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            webView.setTitleInterceptor(new TitleImpl(mTvTitle));
        }

        // Kept in a field because JsBridge reads its reload URL later.
        errorPage = new ErrorPageImpl(getContext());
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    /**
     * 页面展示可见时
     * @param visible true:可见，false:不可见
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            onLineTimes = System.currentTimeMillis() / 1000;
        } else if (fromWhere > 0){
            long endTime = System.currentTimeMillis() / 1000;
            onLineTimes = endTime - onLineTimes;
            if (onLineTimes < 500000) {
                StatsManager.getInstance().reportOnlineTime(getContext(), "6", String.valueOf(onLineTimes));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed and the field cleared before the web view is torn down.
        if (webViewHelper != null) {
            webViewHelper.removeLayoutListener();
            webViewHelper = null;
        }

        if (null != webView) {
            webView.removeAll();
        }

        if (null != rootLayout) {
            // Detaches the web view from the root after removeAll has cleared it.
            rootLayout.removeView(webView);
        }
    }

    /**
     * JavascriptInterface methods run on a background thread, so work on webView is posted to the
     * UI thread.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }

    }
}
