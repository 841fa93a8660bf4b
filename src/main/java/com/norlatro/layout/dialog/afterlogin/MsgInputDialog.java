/*
 * Shows one text field with an optional prefill, a hint and a maximum length, plus yes and no
 * buttons. No closes the dialog without calling msgCallback. Yes rejects empty text, then acts by
 * inputType. Type 1 passes the text on and closes the dialog. Type 2 passes it on and closes only
 * if ValidateUtils accepts it as an email address; otherwise a toast is shown and the dialog stays
 * open. Any other type does nothing.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.ValidateUtils;

/**
 * 通用dialog，支持输入框类型控制，目前支持 1 普通输入内容 2 邮箱
 */
public class MsgInputDialog extends BaseNothingDialog implements View.OnClickListener {
    /**
     * 1 means plain text and 2 means an email address. Any other value makes the yes button do
     * nothing after the empty check.
     */
    int inputType;
    private TextView noButton;
    private TextView yesButton;
    private EditText inputField;
    private String initialText;
    private String hint;
    /**
     * Applied through a LengthFilter, so a value of 20 stops typing at 20 characters, and a value
     * of 0 allows no typing.
     */
    private int maxLength;

    private MsgCallBack msgCallback;

    public MsgInputDialog(Context context, String initialText, String hint, int maxLength,
                          int inputType, MsgCallBack msgCallback) {
        super(context);
        this.setCancelable(true);
        this.initialText = initialText;
        this.hint = hint;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.msgCallback = msgCallback;
    }

    @Override
    public void initData2() {
        noButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_no");
        yesButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_yes");
        inputField = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_et_msg_input");
        if (!TextUtils.isEmpty(hint)) {
            inputField.setHint(hint);
        }
        if (!TextUtils.isEmpty(initialText)) {
            inputField.setText(initialText);
            // Places the cursor after the prefilled text.
            inputField.setSelection(initialText.length());
        }
        // The filter is set after the prefill, so it limits later edits but does not cut an
        // initial text that is already longer.
        inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_msg_input");
    }

    public void onClick(View view) {
        int id = view.getId();
        if (noButton.getId() == id) {
            // Dismisses the dialog without calling msgCallback.
            DialogManager2.getInstance().dismissMsgInputDialog();
        } else if (yesButton.getId() == id) {
            String content = inputField.getText().toString();
            // Applies to every type before the switch. Whitespace such as "  " is not empty and
            // passes this check.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("(MIXSDK)输入内容不能为空！");
                return;
            }
            switch (inputType) {
                case 1:
                    //输入普通消息
                    msgCallback.msgResult(content);
                    DialogManager2.getInstance().dismissMsgInputDialog();
                    break;
                case 2:
                    //mail地址
                    if (TextUtils.isEmpty(content)) {
                        msgCallback.msgResult("");
                    } else if (ValidateUtils.isEmail(content)) {
                        msgCallback.msgResult(content);
                        DialogManager2.getInstance().dismissMsgInputDialog();
                    } else {
                        ToastUtils.show("(MIXSDK)请输入正确的邮箱！");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives the confirmed text. It is not called when the user closes the dialog with no.
     */
    public interface MsgCallBack {
        void msgResult(String messageStr);
    }
}
