/*
 * Abstract dialog base that refuses an application context, drops the title, gives the window a
 * transparent background and blocks cancelling. onCreate builds the view through the subclass's
 * getContentView, sets it, then calls initData2, and it logs and swallows any exception from these
 * steps. show only displays the dialog while this context or the MixSDK context is an Activity
 * that is not finishing, and then sets window dimming, focus and soft-input options.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pudding.log.Logger;
import com.norlatro.layout.main.MixSDK;

/**
 * 一、作用 ：Dialog基类，不允许传入ApplicationContext
 * */
public abstract class BaseNothingDialog extends Dialog {

    protected  Context mContext;

    public View mContentView;

    public BaseNothingDialog(Context context) {
        super(context);
        // Throws when the given context is the same object as its own application context.
        if(context.getClass().equals("Application") || context.equals(context.getApplicationContext())){
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;

        // The title feature has to be requested before any content is set, which onCreate does
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Back presses and touches outside the window do not dismiss the dialog, so the subclass
        // must dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    public Context getBaseContext() {
        return mContext;
    }

    public abstract View getContentView();

    public abstract void initData2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in getContentView or initData2 is only logged, so the dialog can still appear
        // with no content or only partly set up.
        try {
            mContentView = getContentView();
            setContentView(mContentView);

            initBaseView();

            initData2();
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initBaseView() {
    }

    @Override
    public void show() {
        // Showing over a finishing Activity would fail, so super.show runs only when one of the
        // two contexts is a live Activity.
        if ((mContext instanceof Activity && !((Activity) mContext).isFinishing()) ||
                (MixSDK.getContext() instanceof Activity && !((Activity) MixSDK.getContext()).isFinishing())) {
            super.show();
        }
        // These window settings are applied even if super.show was skipped.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the dialog window take focus and input-method input, and
            // the next line asks for the soft keyboard to be visible.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
