/*
 * Shows fixed voucher rules text in the mixsdk_dialog_card layout and gives the confirm view
 * exactly the listener handed to the constructor.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;

/**
 * 代金券使用规则，按钮交给调用者处理
 */
public class CardDialog extends BaseNothingDialog {

    /**
     * Held until initData2 attaches it to the confirm view.
     */
    private final View.OnClickListener listener;

    public CardDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_card");
    }

    @Override
    public void initData2() {
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_card_tv_title")).setText("代金券规则");
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_card_tv_content"))
                .setText("每笔订单可使用一张代金券，订单金额达到代金券的使用门槛才可使用，抵扣后按剩余金额支付");
        // Nothing in this class dismisses the dialog, so the caller's listener has to close it if
        // the button should.
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_card_tv_confirm").setOnClickListener(listener);
    }
}
