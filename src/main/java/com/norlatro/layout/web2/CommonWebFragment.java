/*
 * Hosts one web page inside the floating plugin activity. onCreate reads the title, url and origin
 * from the arguments. onCreateView inflates a layout chosen by screen orientation, wires the
 * YLWebView with a script bridge and interceptors, then loads the url. The back button walks the
 * web history before asking the activity to pop this child fragment. Visibility changes time how
 * long the page was shown and report that time when a positive origin was supplied, and onDestroy
 * tears the web view down.
 */
package com.norlatro.layout.web2;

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
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class CommonWebFragment extends BaseFragment2 {

    private YLWebView webView;
    private ErrorPageImpl errorPage;
    private ProgressBar mPbLoading; // 加载图标
    private RelativeLayout rootLayout;

    private String pageTitle;
    private String targetUrl;
    private String mReferer;
    // 来源统计
    private int fromWhere = -1;
    /**
     * Holds the start time in seconds while visible, then is overwritten with the elapsed seconds
     * when hidden.
     */
    private long onLineTimes = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The bundle is dereferenced directly, so the fragment must be created with arguments set.
        Bundle args = getArguments();
        pageTitle = args.getString("title");
        targetUrl = args.getString("url");
        fromWhere = args.getInt("from_where", -1);
        // Host of the initial url, later handed to OverrideUrlImpl in initListener as the referer.
        mReferer = UrlUtils.getHostName(targetUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // initView must run before initListener and initData, because both use the webView field
        // it assigns.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initData() {

        webView.loadUrl(targetUrl);
    }

    private void initView() {

        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // Color 0 is fully transparent, letting the layout behind the page show through.
        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes CommonJsBridge to page scripts as the global object named obj, so a page can
        // call obj.reloadURL().
        webView.addJavascriptInterface(new CommonJsBridge(), "obj");
        WebSettingsHelper.initSettings(webView.getSettings());

    }

    private void initListener() {

        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            }
        });
        setTitleText(pageTitle);
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitleText(pageTitle);
        }

        // Kept in a field because the bridge's reloadURL asks it for the address to load.
        errorPage = new ErrorPageImpl(getContext());
        // 错误页面相关设置
        webView.setErrorInterceptor(errorPage);
        // 加载状态
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        // SSL错误信息
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // 上传文件
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // 重写APP链接
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
        // 网页标题
        webView.setTitleInterceptor(new TitleImpl(mTvTitle));

    }

    class CommonJsBridge {

        @JavascriptInterface
        public void reloadURL() {

            // WebView must be driven from the UI thread, so the load is posted through the
            // activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Stores wall-clock seconds; for example, becoming visible at 1000 s and hidden at
            // 1300 s yields 300, which is under the limit and reported as the string "300".
            onLineTimes = System.currentTimeMillis() / 1000;

        } else {
            if (fromWhere > 0) {
                onLineTimes = System.currentTimeMillis() / 1000 - onLineTimes;
                // 超过500000S时间不进行统计
                if (onLineTimes < 500000)
                    StatsManager.getInstance().reportOnlineTime(getContext(), "6", String.valueOf(onLineTimes));
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (webView != null) {
            // Cleans up through YLWebView.removeAll, then detaches the view so rootLayout no
            // longer holds it.
            webView.removeAll();
        }
        if (rootLayout != null) {
            rootLayout.removeView(webView);
        }
    }
}
