/*
 * The 去查看 button first closes this dialog through DialogManager2, then opens the float activity on
 * FloatItemInfo.TYPE_PERSONAL; the 取消 slot is passed a null listener here.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 协议入口：用户协议与隐私政策在悬浮菜单的设置页查看
 */
public class AgreementDialog extends CommonDialog {

    public AgreementDialog(final Context context) {
        super(context, "用户协议与隐私政策", "可在设置页查看最新的用户协议与隐私政策", "取消", "去查看", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissAgreementDialog();
                Float$TransPluginActivity.open(context, FloatItemInfo.TYPE_PERSONAL);
            }
        });
    }
}
