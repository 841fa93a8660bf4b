/*
 * Shows a web page named by the fragment arguments in a WebView and routes link navigation through
 * a custom client. initFragment must run initPreData, initView and initListener in that order,
 * since each step uses fields the one before sets. weixin pay, alipay, mqqwpa and .apk links leave
 * for external apps through intents, while other http or https links are loaded with a Referer
 * header taken from the start url. A failed load swaps in a bundled error page, which can call
 * back through the obj JavaScript bridge so the main-thread handler reloads the failed address.
 * The time between becoming visible and invisible is reported as online time only when a positive
 * source code was passed in.
 */
package com.norlatro.layout.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.SoftKeyboardResizer;
import com.norlatro.layout.util.UrlUtils;
import com.norlatro.layout.util.WebSettingsHelper;

import java.util.HashMap;

public class H5WebFragment extends BaseFragment {
	private String url;
	private String title;

	private WebView mWebView;
	private RelativeLayout mContent;
	private ProgressBar mPbLoading;
	/**
	 * Host name of the start url, or of the first followed link when the start url gave none; sent
	 * as the Referer header on manual loads.
	 */
	private String mReferer;
	/**
	 * Address whose load failed, saved by onReceivedError so a page can ask for it again through
	 * JsBridge.
	 */
	private String mReloadURL;
	private SoftKeyboardResizer webViewHelper;

	/**
	 * Set from KEY_SHOW_CLOSE_ALL; shows the right close icon and lets back step through page
	 * history before closing.
	 */
	private boolean isShowClose;
	private int mfromWhere = -1;// 统计来源，大于0时上报在线时长
	private boolean isShowInMain = false;// 是否显示在主界面
	/**
	 * Holds the visible-since timestamp while shown, then the elapsed milliseconds once hidden.
	 */
	private long onLineTimes = 0;
	private boolean isPort;// 是否竖屏

	@Override
	public View getContentView() {
		if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) { // 横屏加载横屏布局
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5_land");
		} else {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_h5");
		}
	}

	private void initListener() {
		// In the main screen, back only steps through history and does nothing on the first page;
		// otherwise it steps back only when isShowClose is set, else it asks the host to pop this
		// child fragment, so the host must be a Float$TransPluginActivity or the cast throws.
		setBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowInMain) {
					if (!mWebView.canGoBack()) {
						return;
					}
					mWebView.goBack();
				} else {
					if (isShowClose && mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
						return;
					}
				}
				
			}
		});
		// The close icon pops the fragment unless it is shown in the main screen, where a tap does
		// nothing.
		if(isShowClose){
		    mImgRight.setVisibility(View.VISIBLE);
	        mImgRight.setOnClickListener(new View.OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	            	
	            	if (!isShowInMain) {
	            		((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
					}
	            }
	        });
		}else {
		    mImgRight.setVisibility(View.GONE);
		}
		
		// Exposes JsBridge to page scripts under the name obj, so a page can call obj.reloadURL().
		mWebView.addJavascriptInterface(new JsBridge(), "obj");
		      
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleText(title);
			}
		});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mPbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mPbLoading.setVisibility(View.GONE);
				// The back icon appears only while the WebView has history to go back to.
				mImgBack.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
				
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel();
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing address is kept before the error asset replaces the page, because
				// afterwards the WebView only knows the error page's own url.
				mReloadURL = failingUrl;//重新加载的失败的url地址
				view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An empty url is swallowed: the load is cancelled and the spinner hidden.
				if (TextUtils.isEmpty(url)) {
					mPbLoading.setVisibility(View.GONE);
					return true;
				}
				// Fills the Referer host from the first link when the start url yielded none.
				if (TextUtils.isEmpty(mReferer)) {
					mReferer = UrlUtils.getHostName(url);
				}
				Logger.d("即将跳转url为：" + url);
				// Links holding the weixin pay prefix go to an external app; if none can handle
				// them, startActivity throws and a toast asks the user to install it.
				if (url.contains("weixin://wap/pay?")) {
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
						// The intent is rebuilt from the link with component and selector cleared
						// and the browsable category added, so the link cannot name its own target
						// and resolves only to activities accepting browsable intents for its
						// data.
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
					if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
						// webview不能加载非http，https的协议，否则就会出现加载异常
						if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
							Uri uri = Uri.parse(url);
							Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(downloadIntent);
							return true;
						} else if (DeviceUtils2.getSdkVersion() == Build.VERSION_CODES.KITKAT) {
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
			}
		});
		mWebView.loadUrl(url);
	}

	// 供页面调用，重新加载失败的地址
	class JsBridge {
		/**
		 * Runs on a WebView background thread, so it posts message 2 to the main-looper handler
		 * instead of touching the WebView directly.
		 */
		@JavascriptInterface
		public void reloadURL() {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	/**
	 * Looks up widgets by name in the inflated content view, applies shared WebView settings,
	 * titles the screen with the url when no title was given, and attaches a keyboard resizer that
	 * onDetach removes.
	 */
	private void initView() {
		mWebView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_web");
		mContent = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_content");
		mPbLoading = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_h5_progressBar");
		WebSettingsHelper.initSettings(mWebView.getSettings());
		setTitleText(TextUtils.isEmpty(title) ? url : title);
		mWebView.loadUrl(url);
		
		webViewHelper = new SoftKeyboardResizer(mWebView);
		webViewHelper.addLayoutListener();
	}

	/**
	 * Needs non-null arguments, or the first read throws; KEY_FROM_WHERE defaults to -1, which
	 * turns off online-time reports.
	 */
	public void initPreData() {
		url = getArguments().getString("KEY_URL");
		title = getArguments().getString("KEY_TITLE");
		mfromWhere = getArguments().getInt("KEY_FROM_WHERE", -1);
		isShowClose = getArguments().getBoolean("KEY_SHOW_CLOSE_ALL", false);
		isShowInMain = getArguments().getBoolean("key_isshowinmain", false);
		isPort = getArguments().getBoolean("KEY_PORT", false);
		mReferer = UrlUtils.getHostName(url);
	}

	/**
	 * Order matters: initView loads the url initPreData read, and initListener uses the WebView
	 * initView found.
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
		if (mfromWhere > 0) {
			// Elapsed time must lie below 500000000 ms and above the inherited minOnlineTime; if
			// onFragmentVisible never ran, onLineTimes is 0 and the difference is the whole epoch
			// time, far over the bound, so nothing is sent. It is sent in whole seconds, e.g.
			// 65432 ms becomes 65.
			onLineTimes = System.currentTimeMillis() - onLineTimes;
			if (onLineTimes < 500000000 && onLineTimes > minOnlineTime && getContext()!=null) {
				StatsManager.getInstance().reportOnlineTime(getContext(),
						String.valueOf(mfromWhere), String.valueOf(onLineTimes / 1000));
			}
		}
	}
	/**
	 * Removes the keyboard listener, then wipes form data, cache and history, blanks the page and
	 * removes the WebView from mContent before destroying it; mWebView is used unchecked, so
	 * initFragment must have run.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if(webViewHelper!=null){
			webViewHelper.removeLayoutListener();
			webViewHelper = null;
		}
		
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
