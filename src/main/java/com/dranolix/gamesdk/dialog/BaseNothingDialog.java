/*
 * Base for dialogs shown without a title over a transparent background that cannot be dismissed by
 * back or outside touch. Each show dims what lies behind it by half and makes the dialog focusable
 * with the soft keyboard visible. It must be built with an Activity context, because an
 * application context is rejected in the constructor.
 */
package com.dranolix.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseNothingDialog extends AlertDialog {
    protected Context mContext;

    public BaseNothingDialog(Context context) {
        super(context);
        // A dialog window needs an Activity's window token, so a context equal to its own
        // application context is refused.
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext()))
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");

        this.mContext = context;
        // The window feature is requested in the constructor, before any content is set, as
        // Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);//点击另一边不会关闭弹框
    }

    @Override
    public void show() {
        // Window attributes and flags are changed after super.show() and again on every show.
        super.show();
        //DimAmount在0.0f到1.0f之间，0.0f完全不暗，1.0f全暗。
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        // 0.5f dims what lies behind the dialog to half, within the 0.0f to 1.0f range.
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing these two flags lets views inside the dialog take focus and receive input from
        // the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Asks for the soft keyboard to be shown when the dialog window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
