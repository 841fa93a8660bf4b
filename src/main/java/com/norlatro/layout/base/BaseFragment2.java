/*
 * Base fragment that binds a shared set of title-bar and empty-state views from the subclass's
 * content view and offers helpers to drive them. Subclasses assign mContentView and then call
 * initBaseView, which fills the view fields by resource name. Each helper returns quietly when its
 * view was not found, so layouts without a title bar or EmptyLayout still work. Loading is
 * deferred: onActivityCreated raises mPendingLoad and the next onResume runs lazyLoad once and
 * clears it. onDestroyView detaches mContentView from its parent so the view can be dropped or
 * re-added later.
 */
package com.norlatro.layout.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * 一、作用 : 统一处理一些基本view
 * 用于这种view
 * EmptyLayout mEmptyLayout;
 * TextView mTvTitle;
 * ImageView mImgBack;
 * TextView mTvRight;
 * ImageView mImgRight;
 */

public class BaseFragment2 extends Fragment {


    protected EmptyLayout mEmptyLayout;
    public TextView mTvTitle;
    public ImageView mImgBack;
    public ImageView mIvBackAll;
    public TextView mTvRight;
    public ImageView mImgRight;
    public ImageView mImgTitleRight;

    public View mContentView;

    /**
     * Raised in onActivityCreated and consumed by the next onResume, so lazyLoad runs once per
     * activity creation rather than on every resume.
     */
    public boolean mPendingLoad = false; //是否挂起，挂起去加载数据

    /**
     * 懒加载
     */
    public void lazyLoad() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops a retained content view from staying attached to its old parent
        // when the fragment's view is rebuilt.
        detachContentView();
    }

    public void detachContentView() {
        // Nothing to do when no content view was assigned or it has already been cleared.
        if (mContentView == null)
            return;
        if (mContentView.getParent() == null) {
            return;
        }
        if (mContentView.getParent() instanceof ViewPager) {
            ((ViewPager) mContentView.getParent()).removeView(mContentView);
        } else if (mContentView.getParent() instanceof LinearLayout) {
            ((LinearLayout) mContentView.getParent()).removeView(mContentView);
        } else if (mContentView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) mContentView.getParent()).removeView(mContentView);
        } else if (mContentView.getParent() instanceof FrameLayout) {
            ((FrameLayout) mContentView.getParent()).removeView(mContentView);
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        } else if (mContentView.getParent() instanceof TabHost) {
            ((TabHost) mContentView.getParent()).removeView(mContentView);
        } else {
            // A parent that is not a ViewGroup leaves the view attached and keeps mContentView
            // set.
            return;
        }
        // Clearing the reference makes later calls return at the null check above.
        mContentView = null;
    }


    /**
     * 请求数据加载失败
     */
    public void showNetError() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showErrorView();
            // The error view is shown first, then its message is set.
            mEmptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
        }
    }

    /**
     * 请求数据加载成功,但是数据为空
     *
     * @param msg
     */
    public void showNoData(String msg, Drawable image) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showNoDataView(msg, image);
        }
    }


    /**
     * 不带信息的正在加载
     */
    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView();
        }
    }

    /**
     * 带有信息加载中
     *
     * @param msg
     */
    public void showLoading(String msg) {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView(msg);
        }
    }

    /**
     * 隐藏加载的动画
     */
    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    /**
     * 左上角返回部分点击事件
     *
     * @param onClickListener
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        if (mImgBack == null) {
            return;
        }
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    /**
     * 右上角TextView的内容和点击事件
     *
     * @param content   右上角的内容
     * @param onClickListener 右上角的点击事件
     */
    public void setRightTextAndListener(String content, View.OnClickListener onClickListener) {
        if (mTvRight == null) {
            return;
        }
        mTvRight.setVisibility(View.VISIBLE);
        // String.valueOf turns a null content into the literal text "null" instead of failing.
        mTvRight.setText(String.valueOf(content));
        mTvRight.setOnClickListener(onClickListener);
    }

    /**
     * 页面的标题
     *
     * @param content
     */
    public void setTitleText(String content) {
        if (mTvTitle == null) {
            return;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(String.valueOf(content));
    }

    /**
     * mContentView must be assigned before this runs, otherwise no view fields are set.
     */
    protected void initBaseView() {
        if (mContentView == null) {
            return;
        }
        // Each view is looked up by its resource name inside mContentView and then cast, so a view
        // of another type under that name throws ClassCastException, while a missing view leaves
        // the field null.
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_empty_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_title");
        mImgTitleRight = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_title_right_img");
        mTvRight = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_img_right");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume after the activity is created calls lazyLoad, but returning
        // from another screen later does not, because the flag was cleared.
        if (mPendingLoad) {
            lazyLoad();
        }
        mPendingLoad = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after the host activity exists, so lazyLoad in onResume can rely on the activity and
        // views.
        mPendingLoad = true;
    }
}
