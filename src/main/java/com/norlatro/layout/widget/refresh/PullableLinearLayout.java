/*
 * Wraps a fixed top view and a scrolling Pullable view in a LinearLayout. It forwards pull checks
 * to the scrolling view, and it can swap that view for a "no data" screen or an "error" screen. On
 * the first layout pass it takes children 0 and 1, inflates both hint layouts by resource name,
 * and appends them hidden. The show methods then set which of the three is visible. Hint text and
 * images are stored by the setters and applied only when a show method runs.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;

/**
 * 带下拉刷新的 LinearLayout
 * 第一个子View为顶部固定显示的View，第二个子View为支持滑动的View，必须实现 Pullable
 */
public class PullableLinearLayout extends LinearLayout implements Pullable  {
	/**
	 * Guards onLayout so the children are captured and the hint views added only once. Without it,
	 * every layout pass would append another pair of hint views.
	 */
	private boolean isLayout = false;
	private Context mContext;
	
    private View mTopDataView;
    /**
     * Set on the first layout, so canPullDown, canPullUp and every show/hide method need layout to
     * have run before they are called.
     */
    private Pullable mDataView;
   private View mNoDataView;
   private TextView mTvNoData;
   private ImageView mIvNoData;
   private View mErrView;
   private TextView mTvError;
   private ImageView mIvError;
   
   /**
    * A name is only applied if it is non-empty and starts with "mixsdk". Otherwise the image from
    * the inflated layout stays.
    */
   private String mImgName;
   private String mHintMsg;
   
   private String mErrorImgName;
   private String mErrorHintMsg;
	
	public PullableLinearLayout(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableLinearLayout(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}
	
	public PullableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(MixSDK.getViewContext(context), attrs, defStyle);
	}
	
    public PullableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
    }

	// 第二个子View才是真正能下拉、上拉刷新的View
	@Override
	public boolean canPullDown() {
	    //如果数据View 被隐藏，说明不支持或不需要实现滑动
	    if(((View) mDataView).getVisibility() == View.VISIBLE)
	        return mDataView.canPullDown();
	    else
	        return true;
	}

	/**
	 * Both checks defer to the data view while it is visible. When it is hidden because a hint
	 * screen or hideView is showing, pull-down is always allowed and pull-up never is, so refresh
	 * still works over an empty or error screen.
	 */
	@Override
	public boolean canPullUp() {
	    //如果数据View 被隐藏，说明不支持或不需要实现滑动
	    if(((View) mDataView).getVisibility() == View.VISIBLE)
		    return mDataView.canPullUp();
		else
		    return false;
	}

	public View getTopDataView() {
        return mTopDataView;
    }	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    
	    // The layout needs at least two children: child 0 becomes the fixed top view, and child 1
	    // must implement Pullable.
	    if(!isLayout)
	    {
	        this.mTopDataView = getChildAt(0);
	        try
	        {
	            this.mDataView = (Pullable) getChildAt(1);
	        }
	        catch(Exception ex)
	        {
	            ex.printStackTrace();
	            // A child 1 that is not Pullable fails the cast, which is reported as this
	            // IllegalArgumentException.
	            throw new IllegalArgumentException("The child control (mDataView) of PullableLinearLayout must inherit from Pullable!!!");
	        }
	        
	        // The flag is set before initView, whose addView calls request another layout. The
	        // repeat pass then skips this block.
	        isLayout = true;
	        //初始化非正常界面
	        initView(this.getContext());
	    }
        // Runs after the hint views are added, so they are laid out in this same pass.
        super.onLayout(changed, left, top, right, bottom);
    }
	
    private void initView(Context context)
    {
        mContext = context;
        
        //提示 无数据界面
         mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data"); 
         // Both hint screens are built from named layouts through ReflectResource. The widget
         // lookups below find their image and text views inside them.
         mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        
        //初始化无数据提示下的控件
        mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
        mTvNoData = (TextView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");
        
        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        
        //初始化错误提示下的控件
        mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_iv_error_logo");
        mTvError= (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_tv_error_hint");
        
        //布局 无数据显示界面，并添加到视图中
        LinearLayout.LayoutParams RLParamsData = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        //布局 错误显示界面，并添加到视图中
        LinearLayout.LayoutParams RLParamsErr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        
        // Both screens are appended after the two existing children with MATCH_PARENT, so they sit
        // below the top view. While shown with the data view gone, the visible one fills the space
        // left under the top view.
        this.addView(mNoDataView, RLParamsData);
        this.addView(mErrView, RLParamsErr);
        
        // The starting state shows the top view and the data view and hides both hint screens.
        mTopDataView.setVisibility(View.VISIBLE);
        //加载完成后隐藏掉无数据显示界面和错误提示界面
        ((View) mDataView).setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }
    
    private void setLayoutParams(ImageView iv)
    {
        // Casts to LinearLayout.LayoutParams, so the image must sit directly in a LinearLayout in
        // the inflated hint layout. It sets 110 × 105 dp converted to pixels. Nothing here sets
        // the size back, so it stays for later calls.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        params.height = DensityUtils.dip2px(mContext, 105.0F);
        params.width = DensityUtils.dip2px(mContext, 110.0F);
        iv.setLayoutParams(params);
    }
    
    /**
     * 隐藏数据展示界面、无数据界面和错误界面
     */
    public void hideView()
    {
        //隐藏掉 数据展示界面  无数据显示界面 错误提示界面
        ((View) mDataView).setVisibility(View.GONE);
        // The top view is not touched, so it stays in whatever state it was.
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }
    
    /**
     * 显示正常数据
     */
    public void showDataView()
    {
        //隐藏掉无数据显示界面和错误提示界面
        ((View) mDataView).setVisibility(View.VISIBLE);
        // The top view keeps its visibility here as well.
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }
    
    /**
     * 设置无数据提示界面的提示数据和图片
     * @param imgName 资源图片名称
     * @param msg 提示文本
     */
    public void setNoDataViewData(String imgName, String msg)
    {
        // Only stored; the screen updates on the next showNoDataView call.
        this.mImgName = imgName;
        this.mHintMsg = msg;
        
    }
    
    /**
     * 显示无数据界面
     */
    public void showNoDataView()
    {
        // Keeps the image at the size from the inflated layout, unless an earlier landscape call
        // already changed it.
        showNoDataView(false);
    }

    /**
     * 显示无数据界面
     * @param isLandscape 为 true 且当前为横屏时调整提示图片大小
     */
    public void showNoDataView(boolean isLandscape)
    {
        // The image is resized only when the caller asks for it and the global orientation is
        // landscape.
        if(isLandscape && AppConstants.screenOrientation== ScreenType.SCREEN_LAND)
            setLayoutParams(mIvNoData);
        
        //隐藏掉展示的数据
        ((View) mDataView).setVisibility(View.GONE);
        
        // The resource id comes from ReflectResource by drawable name.
        if(!TextUtils.isEmpty(mImgName) && mImgName.startsWith("mixsdk"))
            mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
        
        // A null message falls back to the built-in default text. An empty string is shown as
        // empty.
        mTvNoData.setText(mHintMsg == null ? "暂无数据" : mHintMsg);
        //显示无数据提示界面
        mNoDataView.setVisibility(View.VISIBLE);
        //隐藏错误提示
        mErrView.setVisibility(View.GONE);
    }
    
    /**
     * 设置错误提示界面的提示数据和图片
     * @param imgName 资源图片名称
     * @param msg 提示文本
     */
    public void setErrorViewData(String imgName, String msg)
    {
        // Only stored; applied when showErrDataView runs.
        this.mErrorImgName = imgName;
        this.mErrorHintMsg = msg;
    }
    
    /**
     * 显示错误界面
     */
    public void showErrDataView()
    {
        showErrDataView(false);
    }
    
    /**
     * 显示错误界面
     * @param isLandscape 为 true 且当前为横屏时调整提示图片大小
     */
    public void showErrDataView(boolean isLandscape)
    {
        // Same landscape rule as the no-data screen, applied to the error image.
        if(isLandscape && AppConstants.screenOrientation == ScreenType.SCREEN_LAND)
            setLayoutParams(mIvError);
        
        //隐藏掉展示的数据
        ((View) mDataView).setVisibility(View.GONE);
        // The no-data screen is hidden before the error screen is shown, so at most one hint
        // screen is visible.
        mNoDataView.setVisibility(View.GONE);
        
        
        // Non-"mixsdk" or empty names leave the current error image in place.
        if(!TextUtils.isEmpty(mErrorImgName) && mErrorImgName.startsWith("mixsdk"))
            mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
        
        // A null message falls back to the built-in error text.
        mTvError.setText(mErrorHintMsg == null ? "获取数据失败" : mErrorHintMsg);
        //显示提示界面
        mErrView.setVisibility(View.VISIBLE);
    }
    
}
