/*
 * Shows a payment web page in a WebView and watches each navigation it makes. Wallet-app links are
 * handed to external apps and start polling for the order result. Configured success and cancel
 * URLs raise result dialogs. Any other URL is reloaded with a Referer header. Polling works as a
 * loop: starTimeTask posts message 1 to the main-thread handler after 1500 ms, handler calls
 * queryOrder, and a result other than code 1 schedules the next round. Outcomes reach
 * PayCenter$TransPluginActivity through h5PayOver, guarded by isCallBack. initActivity loads the
 * url that initPreData read, so initPreData must run first.
 */
package com.norlatro.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

/**
 * h5支付
 * 
 */
public class WebPayActivity$TransPluginActivity extends BaseActivity {

	/**
	 * Intent extra keys: KEY_PORT carries a boolean, the others carry strings.
	 */
	public final static String KEY_URL = "KEY_URL";
	public final static String KEY_PORT = "KEY_PORT";
	public final static String KEY_TITLE = "KEY_TITLE";
	public final static String KEY_ORDER = "KEY_ORDER";
	private String url;
	private String title;
	/**
	 * Defaults to false when the extra is absent, which makes isMustLandActivity return true.
	 */
	private boolean isPort;//false为横屏，true为竖屏
	private String order;//当前url订单号
	/**
	 * The query task currently running; queryOrder replaces it each round, and teardown cancels
	 * it.
	 */
	private PayResultQueryTask control;
	private WebView mWebView;
	private RelativeLayout mContent;//页面布局
	/**
	 * Sent as the Referer header on reloaded URLs; if the starting URL gave no host, the first
	 * intercepted URL supplies one.
	 */
	private String mReferer;
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * Set by onReceivedError and reloaded when the error page calls obj.reloadURL().
	 */
	private String mReloadURL;
	private ProgressBar mPbLoading;
	/**
	 * Set only after an external app was launched; the exit dialog uses it to choose between
	 * "h5_fail" and "h5_paying".
	 */
	private boolean isPayed = false;        //是否是微信支付宝支付
	/**
	 * Once true, the back button and back key no longer open the exit dialog, and the result
	 * dialogs skip h5PayOver.
	 */
	private boolean isCallBack = false;        //是否已回调支付结果

	@Override
	public void initPreData() {
		Intent data = getIntent();
		url = data.getStringExtra(KEY_URL);
		title = data.getStringExtra(KEY_TITLE);
		isPort = data.getBooleanExtra(KEY_PORT, false);
		order = data.getStringExtra(KEY_ORDER);
		// The host of the starting URL, used later as the Referer.
		mReferer = UrlUtils.getHostName(url);
	}

	@Override
	public void initActivity() {
		initView();
		initListener();
		mWebView.loadUrl(url);//加载需要显示的网页
	}

	@Override
	public boolean isMustLandActivity() {
		// Landscape is forced unless the caller asked for portrait.
		return !isPort;
	}

	private void initView() {
		setTitleText(title);
		setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After a result has been reported, the back button does nothing.
				if(!isCallBack){
					showCancelDialog();
				}
			}
		});
		
		// Views are looked up by resource name inside mContentView rather than by generated ids.
		mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_web");
		mContent = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_content");
		mPbLoading = (ProgressBar) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_h5_pay_progressBar");
	
		WebSettings webSettings = mWebView.getSettings();
		WebSettingsHelper.initSettings(webSettings);
	}

	private void initListener() {
		// Pages can call obj.reloadURL(); this is how the local error page retries mReloadURL.
		mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");//参数1：定义一个交互类，参数2：交互类的别名（在js中操作这个别名，等同于操作交互类）
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap favicon) {
				super.onPageStarted(webView, s, favicon);
				mPbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				mPbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate failure cancels the load instead of proceeding.
				handler.cancel();//证书校验失败，停止加载
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//再此处可以跳转三方sdk
				if(TextUtils.isEmpty(url)){
				    mPbLoading.setVisibility(View.GONE);
				    return true;
				}
				
				if(TextUtils.isEmpty(mReferer)){
					mReferer = UrlUtils.getHostName(url);
				}
				Logger.d("即将跳转url为：" + url);
				// Uses contains, so the scheme matches anywhere in the URL, not only at the start.
				if (url.contains("weixin://wap/pay?")) {//如果是以weixin://wap/pay特征开头的就是去跳转微信支付了
					Logger.i("即将跳转微信支付url为：" + url);
					try {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						// isPayed and polling are set only after startActivity succeeds; if no app
						// handles the intent, a toast is shown and the page stays.
						isPayed = true;
						starQuery();
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装微信");
						return true;
					}
				} else if(UrlUtils.isIntentUrl(url)){//intent协议链接，去跳转支付宝
					try {
						// Adding BROWSABLE and clearing the component (plus the selector on API
						// 15+) means the page cannot name an explicit target, so the intent
						// resolves like an ordinary link.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				        intent.addCategory(Intent.CATEGORY_BROWSABLE);
				        intent.setComponent(null);
				        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				            intent.setSelector(null);
				        }
				        startActivity(intent);
				        isPayed = true;
				        starQuery();
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.show("(MixSDK)请先安装支付宝");
						return true;
					}
				} else if (url.startsWith("baidu")) {//如果是以baidu特征开头的就是去跳转百度钱包了
					ToastUtils.show("(MixSDK)请先安装百度App");
					return true;
				}  else {// 其它情况直接加载网页
					
				    //支付成功跳转到我们统一指定的成功页面上
				    if(!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPaySuccessUrl())
				            && url.equals(UserSession.getNowTimeInfo().getPaySuccessUrl())){
				        // A dialog appears only if neither result dialog is already up, so
				        // repeated navigations or polling cannot stack them.
				        if(!DialogManager2.getInstance().isPaySuccessDialogShowing()
                                && !DialogManager2.getInstance().isPayFailDialogShowing()){
                            DialogManager2.getInstance().showPaySuccessDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogManager2.getInstance().dismissPaySuccessDialog();
                                    // Order matters: stop polling and finish first, then report
                                    // once; isCallBack keeps h5PayOver from firing twice across
                                    // the success, fail and polling paths.
                                    cancelQueryOrder();
                                    cancelActivity();
                                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity)ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                                    if(activity != null && !isCallBack){
                                        activity.h5PayOver("h5_success");
                                        isCallBack = true;
                                    }
                                }
                            });
                        }
				        return true;
				    }else if(!TextUtils.isEmpty(UserSession.getNowTimeInfo().getPayCancelUrl()) 
				            && url.equals(UserSession.getNowTimeInfo().getPayCancelUrl())){
				        if(!DialogManager2.getInstance().isPaySuccessDialogShowing()
                                && !DialogManager2.getInstance().isPayFailDialogShowing()){
                            DialogManager2.getInstance().showPayFailDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogManager2.getInstance().dismissPayFailDialog();
                                    cancelQueryOrder();
                                    cancelActivity();
                                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity)ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                                    if(activity != null && !isCallBack){
                                        activity.h5PayOver("h5_cancel");
                                        isCallBack = true;
                                    }
                                    
                                }
                            });
                        }
                        return true;
				    }else if(DeviceUtils2.getSdkVersion() == Build.VERSION_CODES.KITKAT){
                        //不能发送webView referer
                        return false;
                    }else{
                        //将referer 发送给服务器
                        Map<String, String> extraHeaders = new HashMap<String, String>();  
                        // Loading the URL with the header and returning true replaces the
                        // WebView's own navigation.
                        extraHeaders.put("Referer", mReferer);
                        mWebView.loadUrl(url, extraHeaders);
                        return true;
                    }
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// The failing URL is kept so the bundled error page can retry it.
				mReloadURL = failingUrl;
				view.loadUrl(ReflectResource.getInstance(WebPayActivity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
			};
		});
        

    }
	
	//操作java代码类
    class InJavaScriptLoacalObj {

        @JavascriptInterface
        public void reloadURL() {//js的线程和android的线程是不同，同时js又处于UI线程，这里把逻辑功能方法放到android的主线程去处理，避免阻塞
            // JavascriptInterface methods run off the main thread, so the reload is posted as
            // message 2 to the main-looper handler.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

	@Override
	public View getContentView() {
		//根据layout的设置去设定要显示的视图
		if(AppConstants.screenOrientation == ScreenType.SCREEN_LAND){//设定横屏的视图
			// The layout follows the global AppConstants.screenOrientation, not isPort.
			return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay_land");
		}else{//设定竖屏的视图
			return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_h5_pay");
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Teardown order: cancel the query task and the timer, then drop pending handler messages
		// so no message 1 or 2 reaches the WebView after it is destroyed. Then clear its data,
		// load a blank page, detach it from mContent and destroy it.
		if(control != null){
			control.cancelTask();
		}
		cancelQueryOrder();
		handler.removeCallbacksAndMessages(null);
		mWebView.clearFormData();
		mWebView.clearCache(true);
		
		mWebView.clearHistory();
		mWebView.loadUrl("about:blank");
		
	    mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
	   // Returns false without calling super once a result has been reported, so the key is not
	   // consumed here.
	   if (keyCode == KeyEvent.KEYCODE_BACK && !isCallBack) { //表示按返回键
		   showCancelDialog();
           return true;
       }
       return false;
	}
	
	/**
	 * 查询支付结果
	 */
	private void queryOrder() {
		// Only one query task is alive at a time; the previous one is cancelled before a new one
		// is made.
		if(control != null){
			control.cancelTask();
		}
		control = new PayResultQueryTask(WebPayActivity$TransPluginActivity.this);

		control.queryResult(new ActionCallBack() {
				
				@Override
				public void onActionResult(int code, Object obj) {
					// Code 1 means paid; any other code schedules another query 1500 ms later.
					// Polling therefore repeats until payment succeeds, a dialog is dismissed or
					// the view is torn down.
					if(code == 1){
					    if(!DialogManager2.getInstance().isPaySuccessDialogShowing()
	                            && !DialogManager2.getInstance().isPayFailDialogShowing()){
                            DialogManager2.getInstance().showPaySuccessDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogManager2.getInstance().dismissPaySuccessDialog();
                                    cancelQueryOrder();
                                    cancelActivity();
                                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity)ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                                    if(activity != null && !isCallBack){
                                        activity.h5PayOver("h5_success");
                                        isCallBack = true;
                                    }
                                }
                            });
                        }
					}else{
					    //计时器重新累计
						starTimeTask();
					}
				}
			}, order);
	}
	
	/**
     * 取消查单操作
     */
    private void cancelQueryOrder() {
        // Both fields are nulled because a cancelled java.util.Timer cannot schedule again;
        // starTimeTask then builds a new Timer.
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
	
	/**
     * 显示取消提示框
     */
    private void showCancelDialog() {
        DialogManager2.getInstance().showExitDialog(WebPayActivity$TransPluginActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancelQueryOrder();
                DialogManager2.getInstance().dismissExitDialog();
                cancelActivity();
                PayCenter$TransPluginActivity activity = null;
                // Without an external launch the result is "h5_paying", otherwise "h5_fail".
                // isCallBack becomes true even when PayCenter$TransPluginActivity is not on the
                // stack.
                if(!isPayed){
                    activity = (PayCenter$TransPluginActivity)ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if(activity != null){
                        activity.h5PayOver("h5_paying");
                    }
                }else{
                    activity = (PayCenter$TransPluginActivity)ActivityStack.getInstance().getActivity(PayCenter$TransPluginActivity.class.getName());
                    if(activity != null){
                        activity.h5PayOver("h5_fail");
                    }
                }
                isCallBack = true;
            }
        });
    }
    
    /**
     * 关闭窗口
     */
    private void cancelActivity(){
        //关闭页面
        this.finish();
        
        //指定窗口动画为向左动画
        WebPayActivity$TransPluginActivity.this.overridePendingTransition(
                Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android")); 
    }
    
    //开启计时器
    private void starQuery() {
        // Polling starts with the same one-shot delay as every later round.
        starTimeTask();
    }
    
    /**
     * 开启倒计时
     */
    private void starTimeTask() {
        // Cancelling the pending task keeps at most one scheduled query.
        if(timerTask != null){
            timerTask.cancel();
        }
        timerTask = null;
        timerTask = new TimerTask() {
            
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        // 启动定时器
        if(timer == null){
            timer = new Timer();
        }
        // Runs once after 1500 ms, not periodically; each later round is requested by queryOrder's
        // callback.
        timer.schedule(timerTask, 1500);
    }
    
    /**
     * Runs on the main looper: message 1 runs a query round, message 2 reloads the failed URL.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            
            if(msg.what == 1){//对定时查询订单时间做处理
                queryOrder();
            }else if(msg.what == 2){//重新加载网页
                mWebView.loadUrl(mReloadURL);
            }
        };
    };
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded so the WebView stops and restarts its page work with the
		// activity.
		mWebView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}
}
