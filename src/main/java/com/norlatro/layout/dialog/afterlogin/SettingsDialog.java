/*
 * The 打开设置 button first closes this dialog through DialogManager2, then opens the float activity
 * on FloatItemInfo.TYPE_PERSONAL, the same page AccountDialog and AgreementDialog open; the 取消
 * slot is passed a null listener.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.manager.DialogManager2;

/**
 * 设置入口：打开悬浮菜单的设置页（账号设置、协议、清除缓存、版本）
 */
public class SettingsDialog extends CommonDialog {

    public SettingsDialog(final Context context) {
        super(context, "设置", "账号设置、用户协议、隐私政策、清除缓存和版本检查都在设置页", "取消", "打开设置", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissSettingsDialog();
                Float$TransPluginActivity.open(context, FloatItemInfo.TYPE_PERSONAL);
            }
        });
    }
}
