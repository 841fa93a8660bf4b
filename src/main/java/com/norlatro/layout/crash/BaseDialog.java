/*
 * Base for the crash dialogs. The constructor makes the window untitled, non-cancelable and
 * transparent. onCreate asks the subclass for its view and then for its data setup. show dims the
 * screen behind at half strength, makes the window focusable and requests the soft keyboard.
 */
package com.norlatro.layout.crash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pudding.log.Logger;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public View mContentView;

    public abstract View getContentView();

    /**
     * 初始化布局的基类，一般完成初始化自己视图的工作，比如设置背景等，或者绑定自己视图的监听事件
     */
    private void initBaseView() {

    }


    /**
     * 数据处理
     */
    public abstract void initData();


    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
        // requestWindowFeature must run before any content is set, which is why it is in the
        // constructor rather than in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle saveInstant) {
        super.onCreate(saveInstant);
        // An exception from the subclass while it builds its view or data is logged and swallowed,
        // so the dialog still opens, possibly without content.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initData();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void show() {
        super.show();
        if (getWindow() ==  null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
