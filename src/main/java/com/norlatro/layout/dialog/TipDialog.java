/*
 * Builds a CommonDialog from the caller's title and content, with one slot labelled 确定 that gets
 * the caller's listener.
 */
package com.norlatro.layout.dialog;

import android.content.Context;
import android.view.View;

/**
 * 只有一个确认按钮的提示弹窗
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context, String title, String content, View.OnClickListener listener) {
        super(context, title, content, null, "确定", null, listener);
    }
}
