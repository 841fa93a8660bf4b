/*
 * Wraps a Pullable view, which must be child 0, in a RelativeLayout. It forwards pull checks to
 * that view, and it can cover it with a "no data" screen or an "error" screen. The first layout
 * pass captures child 0, inflates both hint layouts by resource name, and adds them hidden across
 * the whole area. The show methods then set which one is visible. Hint text and images are stored
 * by the setters and applied when a show method runs.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtils;

/**
 * 带下拉刷新的 RelativeLayout
 * 第一个子View为支持滑动的View，必须实现 Pullable
 */
public class PullableRelativeLayout extends RelativeLayout implements Pullable  {
    /**
     * Ensures the child is captured and the hint views added only on the first layout, so repeat
     * layouts do not stack extra copies.
     */
    private boolean isLayout = false;
    private Context mContext;
    
    /**
     * Set on the first layout, so the pull checks and show methods rely on layout having run
     * first.
     */
    private Pullable mDataView;
   private View mNoDataView;
   private TextView mTvNoData;
   private ImageView mIvNoData;
   private View mErrView;
   private TextView mTvError;
   private ImageView mIvError;
   
   private String mImgName;
   private String mHintMsg;
   
   private String mErrorImgName;
   private String mErrorHintMsg;
	

	public PullableRelativeLayout(Context context) {
		super(MixSDK.getViewContext(context));
	}

	public PullableRelativeLayout(Context context, AttributeSet attrs) {
		super(MixSDK.getViewContext(context), attrs);
	}
	
	public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(MixSDK.getViewContext(context), attrs, defStyle);
	}
	
	public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
	}

	// 第一个子View才是真正能下拉、上拉刷新的View
	@Override
	public boolean canPullDown() {
	    //如果数据View 被隐藏，说明不支持或不需要实现滑动
	    if(((View) mDataView).getVisibility() == View.VISIBLE)
	        return mDataView.canPullDown();
	    else
	        return true;
	}

	/**
	 * Both checks forward to the data view only while it is visible. With it hidden, pull-down is
	 * always allowed and pull-up never is.
	 */
	@Override
	public boolean canPullUp() {
	    //如果数据View 被隐藏，说明不支持或不需要实现滑动
	    if(((View) mDataView).getVisibility() == View.VISIBLE)
		    return mDataView.canPullUp();
		else
		    return false;
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    
	    if(!isLayout)
	    {
	        // Set before initView so the layout requested by its addView calls does not run
	        // initView again.
	        isLayout = true;
	        //初始化非正常界面
	        initView(this.getContext());
	    }
        // Lays out the newly added hint views in this same pass.
        super.onLayout(changed, left, top, right, bottom);
    }
	
    private void initView(Context context)
    {
        try
        {
            // Child 0 must exist and implement Pullable. Every show method casts it back to View.
            this.mDataView = (Pullable) getChildAt(0);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // A child that fails the cast is reported as this IllegalArgumentException.
            throw new IllegalArgumentException("The child control (mDataView) of PullableRelativeLayout must inherit from Pullable!!!");
        }
        
        mContext = context;
        
        //提示 无数据界面
         mNoDataView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_no_data"); 
        
        //初始化无数据提示下的控件
        mIvNoData = (ImageView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_iv_nodata");
        mTvNoData = (TextView) ReflectResource.getInstance(context).getWidgetView(mNoDataView, "mixsdk_tv_nodata");
        
        mErrView = ReflectResource.getInstance(context).getLayoutView("mixsdk_view_err_data");
        
        //初始化错误提示下的控件
        mIvError = (ImageView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_iv_error_logo");
        mTvError= (TextView) ReflectResource.getInstance(context).getWidgetView(mErrView, "mixsdk_tv_error_hint");
        
        //布局 无数据显示界面，并添加到视图中
        RelativeLayout.LayoutParams RLParamsData = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        //布局 错误显示界面，并添加到视图中
        RelativeLayout.LayoutParams RLParamsErr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // Added after child 0 with MATCH_PARENT, so in the RelativeLayout each screen covers the
        // whole area and draws above the data view.
        this.addView(mNoDataView, RLParamsData);
        this.addView(mErrView, RLParamsErr);
        
        //加载完成后隐藏掉无数据显示界面和错误提示界面
        ((View) mDataView).setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
        mErrView.setVisibility(View.GONE);
    }
    
    private void setLayoutParams(ImageView iv)
    {
        // Casts to LinearLayout.LayoutParams, so the hint image must sit in a LinearLayout inside
        // its inflated layout. It sets 110 × 105 dp in pixels, and nothing here restores the old
        // size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        params.height = DensityUtils.dip2px(mContext, 105.0F);
        params.width = DensityUtils.dip2px(mContext, 110.0F);
        iv.setLayoutParams(params);
    }
    
    /**
     * 显示正常数据
     */
    public void showDataView()
    {
        //隐藏掉无数据显示界面和错误提示界面
        ((View) mDataView).setVisibility(View.VISIBLE);
        // Brings the data view back and hides both hint screens.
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
        // Stored only; shown on the next showNoDataView.
        this.mImgName = imgName;
        this.mHintMsg = msg;
        
    }
    
    /**
     * 显示无数据界面
     */
    public void showNoDataView()
    {
        showNoDataView(false);
    }

    /**
     * 显示无数据界面
     * @param isLandscape 为 true 且当前为横屏时调整提示图片大小
     */
    public void showNoDataView(boolean isLandscape)
    {
        // The image is resized only if the caller asks for it and the global orientation is
        // landscape.
        if(isLandscape && AppConstants.screenOrientation== ScreenType.SCREEN_LAND)
            setLayoutParams(mIvNoData);
        
        //隐藏掉展示的数据
        ((View) mDataView).setVisibility(View.GONE);
        
        // Only names that are non-empty and start with "mixsdk" replace the image; other names
        // keep it.
        if(!TextUtils.isEmpty(mImgName) && mImgName.startsWith("mixsdk"))
            mIvNoData.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mImgName));
        
        // A null message uses the built-in default; an empty one shows nothing.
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
        // Stored only; applied by showErrDataView.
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
        // Same landscape rule, applied to the error image.
        if(isLandscape && AppConstants.screenOrientation == ScreenType.SCREEN_LAND)
            setLayoutParams(mIvError);
        
        //隐藏掉展示的数据
        ((View) mDataView).setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        
        
        // The drawable id is looked up by name through ReflectResource.
        if(!TextUtils.isEmpty(mErrorImgName) && mErrorImgName.startsWith("mixsdk"))
            mIvError.setImageResource(ReflectResource.getInstance(mContext).getDrawableId(mErrorImgName));
        
        mTvError.setText(mErrorHintMsg == null ? "获取数据失败" : mErrorHintMsg);
        //显示提示界面
        mErrView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 获取提示无数据 ImageView 布局控件
     * @return
     */
    public ImageView getNoDataImageView()
    {
        // Null until the first layout has run initView.
        return mIvNoData;
    }
    
    /**
     * 获取提示错误 ImageView 布局控件
     * @return
     */
    public ImageView getErrorImageView()
    {
        return mIvError;
    }
}
