/*
 * Shows a hot-update prompt built from a HotUpdataResponse, with two caller-supplied click
 * listeners on the left and right buttons. initData2 starts in the prompt state, showing the
 * message and the buttons and hiding the loading view. It also hides the left button when the
 * update is mandatory. showLoading then switches to the loading state and relies on the views that
 * initData2 stored.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.HotUpdataResponse;

/**
 * 热更新对话框
 */
public class HotUpdateDialog extends BaseNothingDialog {

    /**
     * Both listeners are attached as given. The dialog itself does nothing on either button, so
     * dismissing or proceeding is up to the caller.
     */
    private View.OnClickListener leftListener, rightListener;
    private HotUpdataResponse updateResponse;
    private View loadingView, commitView;
    private ScrollView messageScroll;

    public HotUpdateDialog(Context context, HotUpdataResponse resp, View.OnClickListener left, View.OnClickListener right) {
        super(context);
        this.updateResponse = resp;
        this.leftListener = left;
        this.rightListener = right;
    }

    @Override
    public void initData2() {
        this.loadingView = ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_layout_loading");
        this.commitView = ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_layout_commit");
        this.messageScroll = (ScrollView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_sv_message");
        TextView messageView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_tv_message");
        TextView leftView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_tv_left");
        TextView rightView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_tv_right");
        View paddingView = ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_hot_v_padding");
        this.loadingView.setVisibility(View.GONE);
        this.commitView.setVisibility(View.VISIBLE);
        this.messageScroll.setVisibility(View.VISIBLE);
        // A mandatory flag of 1 removes the left button and its spacer, leaving only the right
        // button; any other value shows both.
        if (1 == this.updateResponse.getMandatoryUpdate()) {
            leftView.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            paddingView.setVisibility(View.VISIBLE);
        }
        // A null or empty description leaves the message text from the layout unchanged.
        if (!TextUtils.isEmpty(this.updateResponse.getUpdateDesc())) {
            messageView.setText(this.updateResponse.getUpdateDesc());
        }
        leftView.setOnClickListener(this.leftListener);
        rightView.setOnClickListener(this.rightListener);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_hot");
    }

    /**
     * It must not run before initData2, because the three views are only looked up there and would
     * still be null.
     */
    public void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.commitView.setVisibility(View.GONE);
        this.messageScroll.setVisibility(View.GONE);
    }
}
