/*
 * A "logging in" dialog that cannot be cancelled; it shows the user name and a switch-account link
 * wired to the caller's listener. The link is hidden unless the asset NorlaTroConfig.ini sets
 * LoginSwitch to true. If the file cannot be read, the error is logged and the link stays visible.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;

import java.io.InputStream;
import java.util.Properties;

/**
 * 登录加载中对话框
 */
public class LoginingDialog extends BaseNothingDialog
{

    private String userName;
    private View.OnClickListener switchListener;

    public LoginingDialog(Context context, String userName, View.OnClickListener onClickListener) {
        super(context);
        // Neither the back key nor an outside touch closes it, so only code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.userName = userName;
        this.switchListener = onClickListener;
    }

    private void initView() {
        boolean loginSwitch = true;
        TextView switchView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_logining_tv_switch");
        TextView accountStatusView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_logining_tv_account_status");
        accountStatusView.setText(String.format("%s，登录中……", this.userName));
        switchView.setOnClickListener(this.switchListener);
        try {
            Properties properties = new Properties();
            InputStream inputStream = this.mContext.getResources().getAssets().open("NorlaTroConfig.ini");
            // The finally block closes the stream even when load throws.
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
            // properties.get returns null for a missing key, String.valueOf turns that into
            // "null", and parseBoolean then gives false. So a file without LoginSwitch hides the
            // link, and only a case-insensitive "true" keeps it visible.
            loginSwitch = Boolean.parseBoolean(String.valueOf(properties.get("LoginSwitch")));
        } catch (Exception e) {Logger.e(e.getMessage());}
        if (!loginSwitch) {
            switchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData2() {
        initView();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_logining");
    }
}
