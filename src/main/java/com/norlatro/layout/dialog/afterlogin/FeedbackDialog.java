/*
 * Offers a route to the customer service page. Both buttons first close the dialog through
 * DialogManager2; 去反馈 then opens the float activity on FloatItemInfo.TYPE_SERVICE before
 * reporting, and the callback may be null.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 问题反馈入口："去反馈"打开悬浮菜单的客服中心，回调1；取消回调3
 */
public class FeedbackDialog extends CommonDialog {

    public FeedbackDialog(final Context context, final ActionCallBack callBack) {
        super(context, "问题反馈", "遇到问题可以到客服中心提交反馈，我们会尽快处理", "取消", "去反馈",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager2.getInstance().dismissFeedbackDialog();
                        // With a null callback, cancel only closes the dialog.
                        if (callBack != null) {
                            callBack.onActionResult(3, null);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogManager2.getInstance().dismissFeedbackDialog();
                        // The service page is opened before the callback runs, so the caller hears
                        // 1 only after the page was requested.
                        Float$TransPluginActivity.open(context, FloatItemInfo.TYPE_SERVICE);
                        if (callBack != null) {
                            callBack.onActionResult(1, null);
                        }
                    }
                });
    }
}
