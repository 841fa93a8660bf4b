/*
 * Overlay that inflates a layout by resource name through ReflectResource and shows one of three
 * containers: loading, error or no data. Every show method stores a status in mEmptyStatus and
 * then calls _switchEmptyView, which maps that status to visibilities; STATUS_HIDE hides the whole
 * overlay. A tap on the error container goes to the retry listener. The setters for text and
 * images change only the widgets, so they can be called before or after the status.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.util.DensityUtils;

/**
 * loading 类
 */
public class EmptyLayout extends FrameLayout {
	/**
	 * Status codes read by _switchEmptyView; any other stored value leaves every visibility as it
	 * was.
	 */
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_NO_NET = 2;
	public static final int STATUS_NO_DATA = 3;
	public static final int STATUS_NO_NET_NO_REFRESH = 4;
	public static final int STATUS_HIDE = 1001;

	/**
	 * The overlay starts hidden, so the switch at the end of init hides it.
	 */
	private int mEmptyStatus = STATUS_HIDE;
	ProgressBar mImgLoading;
	TextView mTvLoading;
	TextView mTvErrMessage;
	LinearLayout mEmptyLayout;
	LinearLayout mErrorLayout;
	LinearLayout mLoadingLayout;
	ImageView mIvNoData;
	TextView mTvNoData;
	private OnRetryListener mOnRetryListener;
	private Context mContext;

	//针对部分图片过大的情况，需要缩小
	private boolean isLessen = false;

	public EmptyLayout(Context context) {
		this(context, null);
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * init calls this from the constructor, so an override runs before the subclass's own fields
	 * are set. Its layout must contain every widget name looked up below.
	 */
	public String attachLayoutRes() {
		return "mixsdk_layout_empty_loading";
	};

	private void init() {

		View view = ReflectResource.getInstance(mContext).getLayoutView(attachLayoutRes());
		addView(view);

		// Each cast needs the named widget to be of that type, or the constructor throws
		// ClassCastException.
		mEmptyLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_empty_container");
		mErrorLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_error_container");
		mLoadingLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_rl_loading_container");
		mTvErrMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_net_error");
		mImgLoading = (ProgressBar) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_img_loading");
		mTvLoading = (TextView)ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_loading");
		mIvNoData = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_iv_nodata");
		mTvNoData = (TextView) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_tv_nodata");

		// Applies the starting STATUS_HIDE before any show method is called.
		_switchEmptyView();

		// The retry click only reaches the listener outside STATUS_NO_NET_NO_REFRESH.
		mErrorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnRetryListener != null && mEmptyStatus != STATUS_NO_NET_NO_REFRESH) {
					mOnRetryListener.onRetry();
				}
			}
		});
	}

	/**
	 * 根据状态切换显示的 view
	 */
	private void _switchEmptyView() {
		// Once setImageLessen has set isLessen, every switch resizes mIvNoData again, whatever the
		// status.
		if (isLessen) {
			setLayoutParams(mIvNoData);
		}
		switch (mEmptyStatus) {
			case STATUS_LOADING:
				setVisibility(VISIBLE);
				mEmptyLayout.setVisibility(GONE);
				mErrorLayout.setVisibility(GONE);
				mLoadingLayout.setVisibility(VISIBLE);
				break;
			case STATUS_NO_NET:
				setVisibility(VISIBLE);
				mEmptyLayout.setVisibility(GONE);
				mErrorLayout.setVisibility(VISIBLE);
				mLoadingLayout.setVisibility(GONE);
				break;
			// Same visibility as STATUS_NO_NET; a tap on mErrorLayout does not reach the retry listener.
			case STATUS_NO_NET_NO_REFRESH:
				setVisibility(VISIBLE);
				mEmptyLayout.setVisibility(GONE);
				mErrorLayout.setVisibility(VISIBLE);
				mLoadingLayout.setVisibility(GONE);
				break;
			case STATUS_NO_DATA:
				setVisibility(VISIBLE);
				mEmptyLayout.setVisibility(VISIBLE);
				mErrorLayout.setVisibility(GONE);
				mLoadingLayout.setVisibility(GONE);

				break;
			// Hides the children as well as the overlay, so a later STATUS_LOADING shows only the
			// loading container.
			case STATUS_HIDE:
				mEmptyLayout.setVisibility(GONE);
				mErrorLayout.setVisibility(GONE);
				mLoadingLayout.setVisibility(GONE);
				setVisibility(GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the status and refreshes the views, exactly like setEmptyLayoutStatus.
	 */
	private void setEmptyStatus(int status) {
		mEmptyStatus = status;
		_switchEmptyView();
	}

	public void hide() {
		mEmptyStatus = STATUS_HIDE;
		_switchEmptyView();
	}
	/**
	 * 显示加载中
	 */
	public void showLoadingView() {
		mEmptyStatus = STATUS_LOADING;
		// Always replaces any custom loading text with the built-in label.
		setLoadingText("正在加载");
		_switchEmptyView();
	}

	public void showLoadingView(String txt) {
		mEmptyStatus = STATUS_LOADING;
		// Null or empty text keeps the previous loading text. setLoadingText would hide the label
		// instead.
		if(!TextUtils.isEmpty(txt)){
			setLoadingText(txt);
		}
		_switchEmptyView();
	}

	/**
	 * 显示无网络
	 */
	public void showErrorView() {
		mEmptyStatus = STATUS_NO_NET;
		_switchEmptyView();
	}

	/**
	 * 显示无网络，不显示刷新
	 */
	public void showErrorViewNoRefresh() {
		mEmptyStatus = STATUS_NO_NET_NO_REFRESH;
		_switchEmptyView();
	}

	/**
	 * 空数据
	 */
	public void showNoDataView() {
		mEmptyStatus = STATUS_NO_DATA;
		_switchEmptyView();
	}

	public void showNoDataView(String txt) {
		mEmptyStatus = STATUS_NO_DATA;
		// Null or empty text keeps the previous no-data message.
		if(!TextUtils.isEmpty(txt)){
			setEmptyMessage(txt);
		}
		_switchEmptyView();
	}
	public void showNoDataView(String txt,Drawable drawable) {
		mEmptyStatus = STATUS_NO_DATA;
		if(!TextUtils.isEmpty(txt)){
			setEmptyMessage(txt);
		}
		// A null drawable keeps the image already shown.
		if(drawable !=null){
			setEmptyDrawable(drawable);
		}
		_switchEmptyView();
	}

	/**
	 * 加载中图片
	 * @param iconName
	 */
	public void setLoadingIcon(String iconName) {
		// The named drawable must be an AnimationDrawable or the cast throws. The animation starts
		// at once, whatever the current status.
		mImgLoading.setBackground(ReflectResource.getInstance(mContext).getDrawable(iconName));
		((AnimationDrawable) mImgLoading.getBackground()).start();
	}

	/**
	 * 加载中动画和文字
	 * @param iconName 动画资源名
	 * @param txt 文字
	 */
	public void setLoadingResAndText(String iconName, String txt)
	{
		mImgLoading.setBackground(ReflectResource.getInstance(mContext).getDrawable(iconName));
		((AnimationDrawable) mImgLoading.getBackground()).start();

		// Null or empty text hides the label rather than showing a blank line.
		if(TextUtils.isEmpty(txt)){
			mTvLoading.setVisibility(GONE);
		}else{
			mTvLoading.setVisibility(VISIBLE);
			mTvLoading.setText(txt);
		}

	}

	/**
	 * 设置加载中文字
	 * @param text
	 */
	public void setLoadingText(String text){
		if(TextUtils.isEmpty(text)){
			mTvLoading.setVisibility(GONE);
		}else{
			mTvLoading.setVisibility(VISIBLE);
			mTvLoading.setText(text);
		}

	}

	/**
	 * 设置空数据资源加载图片
	 * @param drawable
	 */
	public  void setEmptyDrawable(Drawable drawable){
		mIvNoData.setImageDrawable(drawable);
	}


	/**
	 * 设置数据加载失败文字信息
	 * @param txt
	 */
	public  void setErrMessage(String txt){
		mTvErrMessage.setText(txt);
	}

	/**
	 * 设置加载空数据文字信息
	 * @param txt
	 */
	public void setEmptyMessage(String txt){
		mTvNoData.setText(txt);
	}

	public int getEmptyStatus() {
		return mEmptyStatus;
	}

	/**
	 * Stores any int. Values other than the five constants are kept and returned by getEmptyStatus
	 * but change no visibility.
	 */
	public void setEmptyLayoutStatus(int status){
		mEmptyStatus = status;
		_switchEmptyView();
	}

	public void setRetryListener(OnRetryListener listener) {
		this.mOnRetryListener = listener;
	}

	public interface OnRetryListener {
		void onRetry();
	}

	public LinearLayout getEmptyLayout() {
		return mEmptyLayout;
	}

	public LinearLayout getErrorLayout() {
		return mErrorLayout;
	}

	public LinearLayout getLoadingLayout() {
		return mLoadingLayout;
	}

	public TextView getmTvErrMessage() {
		return mTvErrMessage;
	}

	public ProgressBar getImgLoading(){
		return mImgLoading;
	}

	/**
	 * 针对较大又需要自适应的图片
	 * @param b
	 */
	public void setImageLessen(boolean b) {
		// Works only in landscape; passing false never clears isLessen. The new size applies at
		// the next status switch.
		if (b) {
			if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
				isLessen = true;
			}
		}
	}

	private void setLayoutParams(ImageView iv){
		// The cast needs mIvNoData's parent to be a LinearLayout. The sizes 110 wide by 105 high
		// go through DensityUtils.dip2px before they are set.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
		params.height = DensityUtils.dip2px(mContext,105);
		params.width = DensityUtils.dip2px(mContext,110);
		iv.setLayoutParams(params);
	}
}
