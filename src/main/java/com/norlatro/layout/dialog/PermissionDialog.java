/*
 * Shows a two-button prompt for one Android permission and reports the outcome through the two
 * listeners given to the constructor. initData2 first fills the dialog layout with a title and
 * message picked from the permission string, then wires the buttons. The left button hands its
 * click straight to the agree listener. The right button closes the dialog through DialogManager2
 * and runs a UsesPermission request for that single permission. When that request completes, it
 * calls either the agree or the refuse listener.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.permission_new.UsesPermission;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.constant.Constants;
import com.norlatro.layout.manager.DialogManager2;

import java.util.ArrayList;

public class PermissionDialog extends BaseNothingDialog {

    /**
     * 左侧按钮
     */
    private TextView leftButton;

    /**
     * 右侧按钮
     */
    private TextView rightButton;


    /**
     * Single permission string: it selects the dialog text and is the only entry in the request
     * array. A value matching none of the known names, null included, falls to the generic text.
     */
    private String permission; // 权限名称

    /**
     * 是否不提示
     */
    private boolean suppressTips;

    /**
     * Receives the left button's View on a direct click, but a null View when called after the
     * permission request, so it must not rely on its argument.
     */
    private View.OnClickListener onAgreeListener;

    /**
     * Only invoked with a null View, after the request completes with the gd list null or empty.
     */
    private View.OnClickListener onRefuseListener;

    public PermissionDialog(Context context, String permission, boolean suppressTips, View.OnClickListener onAgreeListener, View.OnClickListener onRefuseListener) {
        super(context);
        this.permission = permission;
        this.suppressTips = suppressTips;
        this.onAgreeListener = onAgreeListener;
        this.onRefuseListener = onRefuseListener;
    }

    /**
     * Needs initView to have run first, since both button fields are assigned there.
     */
    private void initListener() {
        // 左侧按钮点击事件
        this.leftButton.setOnClickListener(this.onAgreeListener);

        // 右侧按钮点击事件
        this.rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String[] permissions = {permission};

                // The dialog is closed before the request starts, so whatever the request shows,
                // and the listener called afterwards, runs with this dialog already gone.
                DialogManager2.getInstance().dismissPermissionDialog();

                // mContext is cast to Activity, so this path requires the dialog to have been
                // built with an Activity context; any other Context fails with ClassCastException.
                new UsesPermission((Activity) mContext, mContext.getApplicationContext(), permissions) {

                    @Override
                    protected void onComplete(ArrayList<String> pd, ArrayList<String> ppd, ArrayList<String> rd,ArrayList<String> gd, ArrayList<String> ud) {
                        // After the superclass handling, exactly one listener runs with a null
                        // View: refuse when gd is null or empty, agree when gd has at least one
                        // entry.
                        super.onComplete(pd, ppd, rd, gd, ud);

                        ((gd == null || gd.size() == 0) ? onRefuseListener : onAgreeListener).onClick(null);
                    }

                    @Override
                    protected String onTips(int index, ArrayList<String> deniedPermissions, boolean shouldShowRationale) {

                        // Checks run in priority order: the global alwaysShowTips flag beats
                        // suppressTips, and only after both does the rationale rule apply.
                        if(Constants.alwaysShowTips) {
                            // 永远提示
                            return super.onTips(index, deniedPermissions, shouldShowRationale);
                        }

                        if(suppressTips) {
                            return null;
                        }

                        // Tip text is returned only when the rationale flag is set and index is
                        // above 0; for example index 0 with rationale gives null, while index 1
                        // with rationale gives the superclass text.
                        if(shouldShowRationale && index>0) {
                            return super.onTips(index, deniedPermissions, shouldShowRationale);
                        }
                        return null;
                    }
                }.run();
            }
        });

    }


    /**
     * Views are looked up by name in mContentView, so every name here must exist in the
     * mixsdk_dialog_normal layout loaded by getContentView.
     */
    private void initView() {
        ImageView ivBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_iv_back");
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_title");
        TextView tvMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_message");
        this.leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_left");
        this.rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_right");

        // 隐藏返回按钮
        ivBack.setVisibility(View.GONE);

        String title;
        String message;

        // Calling equals on the constant keeps a null permission from throwing and sends it to the
        // final else.
        if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            title = "允许访问你的“手机状态”";
            message = "建议开启读取手机状态权限，便于我们标识你的设备。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            title = "允许开启你的“写入存储”授权";
            message = "建议开启写入存储权限，便于我们写入本地缓存的数据。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            title = "允许开启你的“读取存储”授权";
            message = "建议开启读取存储权限，便于我们读取本地缓存的数据。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.CAMERA.equals(permission)) {
            title = "允许开启你的“相机”授权";
            message = "你还没有开启相机权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.RECORD_AUDIO.equals(permission)) {
            title = "允许开启你的“麦克风”授权";
            message = "你还没有开启麦克风权限，开启后即可使用录音功能。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.CALL_PHONE.equals(permission)) {
            title = "允许开启你的“电话拨打”授权";
            message = "你还没有电话权限，开启后即可直接拨号客服电话。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                || "ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)) {
            // The plain strings ACTION_MANAGE_OVERLAY_PERMISSION and ACTION_MANAGE_WRITE_SETTINGS
            // are accepted as aliases for the matching manifest permissions and get the same text.
            title = "允许开启你的“悬浮窗”授权";
            message = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }
        else if("ACTION_MANAGE_WRITE_SETTINGS".equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            title = "允许开启你的“修改系统设置”授权";
            message = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            title = "允许开启你的“位置”授权";
            message = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        }
        else if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            // Coarse location shares the fine-location message but uses a shorter title.
            title = "开启你的“位置”授权";
            message = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        }
        else {
            title = "开启你的授权";
            message = "你还没有开启权限。你也可以在“设置”中更改权限配置";
        }


        // 标题、文字
        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    @Override
    public void initData2() {
        // initView must come first because initListener reads the button fields it assigns.
        this.initView();
        this.initListener();
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }
}
