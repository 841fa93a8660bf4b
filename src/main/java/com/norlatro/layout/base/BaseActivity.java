package com.norlatro.layout.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.pudding.resloader.ReflectResource;

/**
 * An SDK page activity: initPreData() reads the intent, isMustLandActivity() picks the orientation,
 * getContentView() gives the view, whose title-bar views (the ids of BaseFragment2) are bound before
 * initActivity() runs.
 */
public abstract class BaseActivity extends Activity {

    public View mContentView;
    public ImageView mImgBack;
    public TextView mTvTitle;
    public ImageView mImgRight;

    public abstract View getContentView();

    public abstract void initActivity();

    /** Reads what the page needs from its intent, before the view is built. */
    public void initPreData() {
    }

    /** true: landscape, false: portrait. By default the SDK's own orientation. */
    public boolean isMustLandActivity() {
        return AppConstants.screenOrientation == ScreenType.SCREEN_LAND;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initPreData();
        setRequestedOrientation(isMustLandActivity() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mContentView = getContentView();
        setContentView(mContentView);
        ReflectResource resource = ReflectResource.getInstance(this);
        mImgBack = resource.getWidgetView(mContentView, "mixsdk_img_back");
        mTvTitle = resource.getWidgetView(mContentView, "mixsdk_tv_title");
        mImgRight = resource.getWidgetView(mContentView, "mixsdk_img_right");
        initActivity();
    }

    public void setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        if (mImgBack != null) {
            mImgBack.setVisibility(View.VISIBLE);
            mImgBack.setOnClickListener(listener);
        }
    }
}
