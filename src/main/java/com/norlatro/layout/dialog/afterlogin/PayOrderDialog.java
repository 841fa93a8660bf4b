/*
 * A waiting dialog that only puts a fixed 正在下单 message into the mixsdk_dialog_pay_order layout; it
 * attaches no listeners, so closing it is left to whoever showed it.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;

/**
 * 下单中：支付中心提交订单时显示，订单返回后关闭
 */
public class PayOrderDialog extends BaseNothingDialog {

    public PayOrderDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_pay_order");
    }

    @Override
    public void initData2() {
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_pay_order_tv_msg")).setText("正在下单，请稍候...");
    }
}
