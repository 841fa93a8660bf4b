/*
 * Second step of password recovery: it lists the accounts in userNames through UserNameAdapter and
 * lets the user pick one. An item tap rewrites the isSelect flag of every entry so that only the
 * tapped one holds "1", and the adapter redraws from the same list. Confirm searches for that flag
 * and, if it finds one, replaces this dialog with the reset-password dialog, passing the chosen
 * name and the code. Back and cancel return to the forgot-password dialog.
 */
package com.norlatro.layout.dialog.account;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.UserNameAdapter;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.manager.DialogManager2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 忘记密码第2步对话框
 */
public class ForgotPasswordStepTwoDialog extends BaseNothingDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shared with userAdapter: isSelect "1" marks the chosen entry and "0" marks the rest.
     */
    private ArrayList<UserName> userNames;
    private String code;
    private UserNameAdapter userAdapter;
    private ImageView backButton;
    private ListView userListView;
    private TextView confirmView;

    /**
     * userNames holds the accounts to pick from and code the SMS code, which is passed on unchanged
     * to the reset step. The list is shared with the adapter, so selection marks set here show in the
     * list.
     */
    public ForgotPasswordStepTwoDialog(Context context, ArrayList<UserName> userNames, String code) {
        super(context);
        this.setCancelable(true);
        this.userNames = userNames;
        this.code = code;
    }

    private void initListener() {
        // Cancelling goes back to the forgot-password dialog, the same as the back button.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogManager2.getInstance().dismissForgotPasswordStepTwoDialog();
                DialogManager2.getInstance().showForgotPasswordDialog(ForgotPasswordStepTwoDialog.this.mContext);
            }
        });
        this.backButton.setOnClickListener(this);
        this.confirmView.setOnClickListener(this);
        this.userListView.setOnItemClickListener(this);
    }

    private void initView() {
        this.backButton = (ImageView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_two_iv_back");
        this.userListView = (ListView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_two_username_lv");
        this.confirmView = (TextView) ReflectResource.getInstance(this.mContext).getWidgetView(this.mContentView, "mixsdk_forgot_two_tv_confirm");
        // The adapter gets the same list object, so the flag changes made in onItemClick show once
        // notifyDataSetChanged is called.
        this.userAdapter = new UserNameAdapter(this.mContext, this.userNames);
        this.userListView.setAdapter(this.userAdapter);
    }

    private void next() {
        // A linear scan picks the first entry flagged "1"; if the loop runs out, chosenName stays
        // null.
        String none = null;
        Iterator it = this.userNames.iterator();
        String chosenName;
        while (true) {
            if (!it.hasNext()) {
                chosenName = none;
                break;
            }
            UserName userName = (UserName) it.next();
            if (userName.getIsSelect().equals("1")) {
                chosenName = userName.getUsername();
                break;
            }
        }
        // This catches both cases: no entry selected (null) and a selected entry with an empty
        // user name. In either case the dialog stays open after the toast.
        if (TextUtils.isEmpty(chosenName)) {
            ToastUtils.show("(MixSDK)请选择一个用户名");
            return;
        }
        // This dialog is dismissed before the next one is shown, and code is forwarded unchanged.
        DialogManager2.getInstance().dismissForgotPasswordStepTwoDialog();
        DialogManager2.getInstance().showResetPasswordDialog(this.mContext, chosenName, this.code);
    }

    @Override
    public void initData2() {
        this.initView();
        this.initListener();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(this.mContext).getLayoutView("mixsdk_dialog_forgot_passwd_step_two");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == this.backButton.getId()) {
            DialogManager2.getInstance().dismissForgotPasswordStepTwoDialog();
            DialogManager2.getInstance().showForgotPasswordDialog(this.mContext);
        } else if (id == this.confirmView.getId()) {
            this.next();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Example: with three names and position 1 tapped, the flags become "0", "1", "0". Tapping
        // another row clears the old mark, so after any tap exactly one entry is marked.
        for (int index = 0; index < this.userNames.size(); index++) {
            UserName userName = this.userNames.get(index);
            userName.setIsSelect(index == position ? "1" : "0");
        }
        // Without this call the list would keep showing the old selection states.
        this.userAdapter.notifyDataSetChanged();
    }
}
