/*
 * Shows the signed-in account name and bound phone, read from UserSession once when the dialog is
 * built. The 账号设置 button first closes this dialog through DialogManager2, then opens the float
 * activity on FloatItemInfo.TYPE_PERSONAL.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.TextFormatter;

/**
 * 当前登录的账号和绑定的手机号，"账号设置"打开悬浮菜单的设置页
 */
public class AccountDialog extends CommonDialog {

    public AccountDialog(final Context context) {
        super(context, "账号信息", accountText(), "关闭", "账号设置", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissAccountDialog();
                Float$TransPluginActivity.open(context, FloatItemInfo.TYPE_PERSONAL);
            }
        });
    }

    /**
     * Static because it runs inside the super(...) arguments, before the instance exists. No
     * session user gives 未登录; an empty bound phone gives 未绑定, and any other phone is passed
     * through maskMiddleDigits.
     */
    private static String accountText() {
        UserInfo userInfo = UserSession.getUserInfo();
        if (userInfo == null) {
            return "未登录";
        }
        String phone = TextUtils.isEmpty(userInfo.getBindingPhone()) ? "未绑定" : TextFormatter.maskMiddleDigits(userInfo.getBindingPhone());
        return "账号：" + userInfo.getUserName() + "\n手机：" + phone;
    }
}
