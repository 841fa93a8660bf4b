/*
 * Fills the mixsdk_dialog_order layout from a PayOrderInfo and reports the user's choice through
 * an optional ActionCallBack. Both buttons close the dialog through DialogManager2 before the
 * callback runs.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 订单确认：显示商品、金额、区服和角色，确认回调 1（订单），取消回调 3
 */
public class OrderDialog extends BaseNothingDialog {

    /**
     * Read once in initData2 for the labels and handed back unchanged on confirm.
     */
    private final PayOrderInfo info;
    private final ActionCallBack callBack;

    public OrderDialog(Context context, PayOrderInfo info, ActionCallBack callBack) {
        super(context);
        this.info = info;
        this.callBack = callBack;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_order");
    }

    @Override
    public void initData2() {
        // The amount is shown with two decimals, e.g. 6.5 becomes 6.50元; the role line is the
        // server name, a space, then the player name.
        ReflectResource res = ReflectResource.getInstance(mContext);
        ((TextView) res.getWidgetView(mContentView, "mixsdk_order_tv_product")).setText(info.getProductName());
        ((TextView) res.getWidgetView(mContentView, "mixsdk_order_tv_amount")).setText(String.format("%.2f元", info.getAmount()));
        ((TextView) res.getWidgetView(mContentView, "mixsdk_order_tv_role")).setText(info.getServerName() + " " + info.getPlayerName());
        res.getWidgetView(mContentView, "mixsdk_order_tv_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissOrderDialog();
                if (callBack != null) {
                    // Confirm passes back the same order object the dialog displayed, so the
                    // caller receives exactly what the user saw.
                    callBack.onActionResult(1, info);
                }
            }
        });
        res.getWidgetView(mContentView, "mixsdk_order_tv_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissOrderDialog();
                if (callBack != null) {
                    // Cancel carries no data.
                    callBack.onActionResult(3, null);
                }
            }
        });
    }
}
