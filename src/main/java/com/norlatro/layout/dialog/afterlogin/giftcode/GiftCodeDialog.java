/*
 * Shows a gift code, plus its usage text when that text is non-empty, in a dialog that the back
 * key or an outside touch can cancel. The layout is looked up by name through ReflectResource, and
 * initData2 binds its views. Tapping copy puts the shown code on the clipboard, shows a toast,
 * reports result 1 and then closes the dialog through DialogManager2. Cancelling reports result 2
 * instead.
 */
package com.norlatro.layout.dialog.afterlogin.giftcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 礼品码
 *
 */
public class GiftCodeDialog extends BaseNothingDialog {
    private final String giftCode;
    /**
     * When this is null or empty, the usage line is hidden.
     */
    private final String giftMethod;

    /**
     * May be null; each place that reports a result checks it first.
     */
    private final ActionCallBack callback;

    public GiftCodeDialog(Context context, String giftCode, String giftMethod,ActionCallBack callback) {
        super(context);
        this.giftCode = giftCode;
        this.giftMethod = giftMethod;
        this.callback = callback;

        // Being cancelable is what lets the cancel listener set in initView report result 2.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initData2() {
        initView();
    }

    private void initView() {
        final TextView giftCodeView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_show_gift_code");
        final TextView methodView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_show_gift_method");

        giftCodeView.setText(giftCode);
        methodView.setVisibility(TextUtils.isEmpty(giftMethod) ? View.GONE : View.VISIBLE);
        // The text is set even when the line is hidden, so a null method would read "使用方法：null" if
        // it were shown.
        methodView.setText("使用方法：" + giftMethod);
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text view, not the field, so an empty code copies nothing, reports
                // nothing and leaves the dialog open.
                if (TextUtils.isEmpty(giftCodeView.getText().toString())) {
                    return;
                }

                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData clipData = ClipData.newPlainText("copy gift code", giftCodeView.getText().toString());
                // With no clipboard service the copy is skipped, but the toast, callback and
                // dismissal still run.
                if (null != clipboardManager) {
                    clipboardManager.setPrimaryClip(clipData);
                }
                ToastUtils.show("(MixSDK)复制成功");
                if (callback != null) {
                    callback.onActionResult(1, "");
                }

                // Runs after the callback, so the listener sees result 1 while the dialog is still
                // open.
                DialogManager2.getInstance().dismissGiftCodeDialog();
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    // Result 2 means the dialog was cancelled without copying.
                    callback.onActionResult(2, "");
                }
            }
        });

    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_gift_code");
    }

}
