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

    public LoginingDialog(Context context, String str, View.OnClickListener onClickListener) {
        super(context);
        // Neither Back nor an outside tap dismisses the dialog while login runs.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.userName = str;
        this.switchListener = onClickListener;
    }

    private void initView() {
        // Defaults to true, so the switch link stays visible when the config asset can't be opened
        // or read.
        boolean booleanValue = true;
        TextView textView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_logining_tv_switch");
        TextView textView2 = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_logining_tv_account_status");
        textView2.setText(String.format("%s，登录中……", this.userName));
        textView.setOnClickListener(this.switchListener);
        try {
            Properties properties = new Properties();
            InputStream inputStream = this.mContext.getResources().getAssets().open("NorlaTroConfig.ini");
            try {
                properties.load(inputStream);
            } finally {
                inputStream.close();
            }
            // If the file loads but has no LoginSwitch key, the value is "null", which parses to
            // false and hides the link.
            booleanValue = Boolean.parseBoolean(String.valueOf(properties.get("LoginSwitch")));
        } catch (Exception e) {Logger.e(e.getMessage());}
        if (!booleanValue) {
            textView.setVisibility(View.GONE);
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
