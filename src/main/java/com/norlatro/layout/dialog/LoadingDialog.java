/*
 * Builds its view in code rather than from a layout: a rounded dark panel holding a ProgressBar
 * and one line of text. setMessage can be called before or after the view exists. The text is
 * always stored, applied in initData2, and also set straight away once messageView has been built.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlatro.layout.base.BaseNothingDialog;

/**
 * 加载中弹窗：进度圈加一行文字。返回键可取消，点击外部不关闭
 */
public class LoadingDialog extends BaseNothingDialog {

    private CharSequence message = "加载中...";
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public View getContentView() {
        // 16 dp converted to pixels with the screen density, for example 32 px at density 2.0. The
        // same value is the text's left gap and, halved, the corner radius.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // An alpha of 0xE6 makes the panel about 90 percent opaque.
        background.setColor(0xE6333333);
        background.setCornerRadius(padding / 2f);
        layout.setBackgroundDrawable(background);
        layout.addView(new ProgressBar(mContext));
        messageView = new TextView(mContext);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        return layout;
    }

    @Override
    public void initData2() {
        messageView.setText(message);
    }
}
