/*
 * Binds the constructor's title, message and button labels into a layout that is looked up by name
 * through ReflectResource. initData2 finds its views inside mContentView, so it must run after the
 * base dialog has stored the view returned by getContentView. Both buttons go through initButton,
 * which decides visibility and click handling for each one.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;

/**
 * 通用提示弹窗：标题、内容、左右两个按钮。按钮文字为空时不显示该按钮；按钮没有监听时点击关闭弹窗
 */
public class CommonDialog extends BaseNothingDialog {

    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public CommonDialog(Context context, String title, String message, String leftText, String rightText,
                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void initData2() {
        // The casts assume the layout's views with these names are an ImageView and TextViews. A
        // view of another type throws ClassCastException here.
        ImageView ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_iv_back");
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_title");
        TextView tvMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_message");
        // The layout's back icon is hidden in every dialog of this class.
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(title);
        tvMessage.setText(message);
        initButton((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_left"), leftText, leftListener);
        initButton((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_right"), rightText, rightListener);
    }

    private void initButton(TextView button, String text, View.OnClickListener listener) {
        // A null label and an empty label both hide the button, and its listener is then ignored.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            // Without a listener a tap only dismisses the dialog. A given listener replaces this,
            // so that listener has to dismiss the dialog itself if that is wanted.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
