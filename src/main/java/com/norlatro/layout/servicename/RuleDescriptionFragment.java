/*
 * Shows a rule-description web page inside the floating plugin activity's child-fragment stack.
 * start puts the URL into the arguments, and onCreate reads it back and takes its host name as the
 * referer. onCreateView inflates a landscape or portrait layout and then sets up views, listeners
 * and the first load, in that order. A JavaScript bridge lets the loaded page ask for the error
 * page's reload URL, and onDestroy detaches the keyboard resizer and clears the web view.
 */
package com.norlatro.layout.servicename;

import android.os.Bundle;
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
import com.norlatro.layout.util.SoftKeyboardResizer;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

public class RuleDescriptionFragment extends BaseFragment2 {

    private YLWebView webView;
    private RelativeLayout contentLayout;
    private ProgressBar mPbLoading;
    private SoftKeyboardResizer webViewHelper;
    private ErrorPageImpl errorPage;
    private String url;
    private String mReferer;

    /**
     * The URL is stored in the arguments bundle under "url", which is the key onCreate reads, so
     * it is kept if the fragment is recreated.
     */
    public static void start(Float$TransPluginActivity context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RuleDescriptionFragment fragment = new RuleDescriptionFragment();
        fragment.setArguments(bundle);
        context.goChildFragmentForword(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment was created through start or given a bundle
        // some other way; mReferer is the URL's host and is passed to the URL-override
        // interceptor.
        url = getArguments().getString("url");
        mReferer = UrlUtils.getHostName(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // initView must run before initListener and initData, because both use webView and
        // mPbLoading, which initView looks up.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initData() {
        webView.loadUrl(url);
    }

    private void initListener() {
        setTitleText("规则说明");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // errorPage is kept in a field because the JavaScript bridge later asks it for the URL to
        // reload.
        errorPage = new ErrorPageImpl(getContext());
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(mPbLoading));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), mReferer));
    }

    private void initView() {
        contentLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_layout");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_common_web");
        // Colour 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        // 使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Pages in this web view can call obj.reloadURL() from JavaScript.
        webView.addJavascriptInterface(new ReloadJsInterface(), "obj");
        WebSettingsHelper.initSettings(webView.getSettings());
        webViewHelper = new SoftKeyboardResizer(webView);
        webViewHelper.addLayoutListener();
    }

    class ReloadJsInterface {
        @JavascriptInterface
        public void reloadURL() {
            // JavascriptInterface methods run on a WebView background thread, so the load is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the helper after removal means a second onDestroy pass does not remove the
        // listener again.
        if (webViewHelper != null) {
            webViewHelper.removeLayoutListener();
            webViewHelper = null;
        }
        if (webView != null) {
            webView.removeAll();
        }
        if (contentLayout != null) {
            contentLayout.removeView(webView);
        }
    }

}
