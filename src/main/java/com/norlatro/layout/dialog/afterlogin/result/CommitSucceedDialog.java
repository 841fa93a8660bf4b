/*
 * Confirms that a submission succeeded and offers one affirm button. Tapping it reports result 1
 * to the callback and then closes the dialog through DialogManager2. The layout is found by name
 * through ReflectResource, and initData2 wires the button.
 */
package com.norlatro.layout.dialog.afterlogin.result;

import android.content.Context;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 申请工单成功
 */
public class CommitSucceedDialog extends BaseNothingDialog {
    /**
     * Must not be null, because the click handler calls it without a check.
     */
    private final ActionCallBack callback;

    public CommitSucceedDialog(Context context, ActionCallBack callback) {
        super(context);

        this.callback = callback;
    }

    @Override
    public void initData2() {
        initView();
    }

    private void initView() {

        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_affirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 1 is reported before dismissCommitSucceedDialog is called.
                callback.onActionResult(1, "");
                DialogManager2.getInstance().dismissCommitSucceedDialog();
            }
        });

    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_commit_succeed");
    }

}
