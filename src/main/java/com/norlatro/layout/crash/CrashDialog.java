/*
 * A crash dialog with a title, a message, an optional left button, a right button and an optional
 * close icon. getContentView picks the layout by screen orientation. BaseDialog.onCreate then
 * calls initData, which fills and hides widgets in initView before initListener attaches
 * listeners. This order matters because listeners go only to widgets that are still visible. Texts
 * and listeners are taken in the constructor and are not changed afterwards.
 */
package com.norlatro.layout.crash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;

public class CrashDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;
    private String title;
    private String msg;
    private String leftText;
    private String rightText;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View.OnClickListener closeListener;

    public CrashDialog(Context context, String title,  String msg, String leftText, String rightText,View.OnClickListener leftListener , View.OnClickListener rightListener, View.OnClickListener closeListener) {
        super(context);
        this.mContext=context;
        this.title = title;
        this.msg = msg;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.closeListener=closeListener;

    }

    /**
     * Relies on initView having run, because these checks read the visibility it set. A hidden
     * left button or close icon therefore never gets a listener. initView never hides the right
     * button, so it gets its listener whenever the layout shows it.
     */
    private void initListener() {

        if(leftButton.getVisibility()==View.VISIBLE){
            leftButton.setOnClickListener(leftListener);
        }
        if(rightButton.getVisibility()==View.VISIBLE){
            rightButton.setOnClickListener(rightListener);
        }
        if(closeButton.getVisibility()==View.VISIBLE){
            closeButton.setOnClickListener(closeListener);
        }
    }

    private void initView() {
        TextView tv_title = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_title");
        closeButton = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_iv_close");
        TextView tv_message = (TextView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_message");
        leftButton =  (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_left");
        rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_tv_right");
        View mixsdk_crash_v_padding = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_crash_v_padding");
        // The close icon is shown only when a close listener was given. A null closeListener
        // leaves it GONE, and initListener then skips it.
        if(closeListener==null){
            closeButton.setVisibility(View.GONE);
        }else{
            closeButton.setVisibility(View.VISIBLE);
        }
        // An empty or null title and an empty or null message fall back to the same fixed text.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("提示");
        }else{
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(msg)) {
            tv_message.setText("提示");
        }else{
            tv_message.setText(msg);
        }
        // The view looked up as mixsdk_crash_v_padding is shown or hidden together with the left
        // button.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            mixsdk_crash_v_padding.setVisibility(View.GONE);
        }else{
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            mixsdk_crash_v_padding.setVisibility(View.VISIBLE);
        }
        // The right button is never hidden. Without text it gets a fixed default label.
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setText("确定");
        }else{
            rightButton.setText(rightText);
        }
    }

    @Override
    public void initData() {
        initView();
        initListener();
    }

    @Override
    public View getContentView() {
        // Reads the global AppConstants.screenOrientation when the view is created. SCREEN_LAND
        // picks the _land layout, and any other value picks the portrait one.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_crash_land");
        } else {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_crash");
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
