/*
 * Shows a real-name verification screen inside a hosting activity: onCreateView picks a layout by
 * orientation and calls initView, which binds the name and ID fields and starts a status query for
 * the logged-in user. The query callback fills the fields with masked values and sets the confirm
 * button's label, enabled state and shadow from the returned status code. Tapping the button
 * validates the entered name and adult ID number, then submits them; the result either goes back
 * to the previous child fragment or re-enables the button. The PermissionGuide receiver is
 * registered or unregistered as the status and the certification switch change, and onDestroy
 * cancels both pending tasks.
 */
package com.norlatro.layout.account2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.RealNameVerifySimpleTask;
import com.norlatro.layout.account.RealNameVerifyTask2;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.receiver.PermissionGuide;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.DeviceUtils2;
import com.norlatro.layout.util.ValidateUtils;

public class RealNameFragment extends BaseFragment2 {

    /**
     * Bound in initView and stays null until then, which is why lazyLoad checks it before use.
     */
    EditText nameEditText;
    EditText idNumberEditText;
    /**
     * Held so onDestroy can cancel the status query if the fragment goes away while it is running.
     */
    private RealNameVerifyTask2 queryTask;
    /**
     * Null until the status query returns code 1, so the click handler skips its masked-value
     * check until then.
     */
    RealNameVerifiedInfo verifiedInfo;
    /**
     * Holds the latest submission only; a new tap cancels the previous one before replacing it.
     */
    private RealNameVerifySimpleTask submitTask;

    public RealNameFragment() {
    }

    /**
     * Guarded by hasRegisterReceiver so repeated calls from several callback branches do not
     * unregister twice.
     */
    private void unregisterScreenReceiver() {
        if (PermissionGuide.hasRegisterReceiver()) {
            PermissionGuide.unregisterReceiver(MixSDK.getContext());
        }
    }

    /**
     * Registers only once, and only while certification is enabled, using the context from MixSDK
     * rather than the fragment's own.
     */
    private void registerScreenReceiver() {
        if (!PermissionGuide.hasRegisterReceiver()) {
            if (UserSession.isCertificationEnabled()) {
                PermissionGuide.registerReceiver(MixSDK.getContext());
            }
        }
    }

    /**
     * 对用户姓名进行掩码处理，只显示姓氏。
     *
     * @param name 用户提供的原始姓名。
     * @return 回显的姓名，只有姓氏可见，其余部分用'*'号代替。
     */
    private String maskName(String name) {
        // 检查姓名是否为空或长度小于2，如果是，则直接返回原始姓名。
        if (name == null || name.length() < 2) {
            // Single-character names are returned unchanged, so a one-letter name is shown in
            // clear; callers in this class only pass names longer than one character.
            return name;
        }
        // 提取姓氏（第一个字符）
        String surname = name.substring(0, 1);
        // 名字部分由其余字符组成
        String givenNames = "";
        // 为名字部分的每个字符生成'*'号，以掩码形式显示。
        for (int i = 0; i < name.length() - 1; i++) {
            // One star for each character after the first, so "张三丰" (length 3) becomes "张**".
            givenNames += "*";
        }
        // 将姓氏和掩码后的名字拼接，形成回显的姓名。
        return surname + givenNames;
    }


    /**
     * 对身份证号码进行部分掩码处理。
     * 前三位保持可见，最后三位保持可见，中间部分用'*'号替代。
     *
     * @param idNumber 用户输入的身份证号码。
     * @return 掩码处理后的身份证号码。
     */
    private String maskIdNumber(String idNumber) {
        // 检查身份证号码是否为空或长度是否足以处理（至少为15位）
        if (idNumber == null || idNumber.length() < 15) {
            // A 14-character value is returned unmasked; only 15 characters or more are masked.
            return idNumber; // 字符串为空或长度不足，直接返回
        }

        // 保留身份证号码的前三位和后三位
        String visiblePart = idNumber.substring(0, 3); // 前三位
        String visibleSuffix = idNumber.substring(idNumber.length() - 3, idNumber.length()); // 后三位

        // 生成中间部分，用*代替
        String maskedMiddlePart = "";
        // The star count is length minus 6, so an 18-character ID keeps 3 + 3 characters around 12
        // stars, and a 15-character ID keeps them around 9.
        for (int i = 0; i < idNumber.length() - 6; i++) {
            maskedMiddlePart += "*";
        }

        // 将可见部分与掩码部分组合，形成最终的结果
        return visiblePart + maskedMiddlePart + visibleSuffix; // 返回掩码处理后的身份证号码
    }


    @Override
    public void lazyLoad() {
        // Clearing both fields on each lazy load keeps earlier input from showing again.
        super.lazyLoad();
        if (idNumberEditText != null)
            idNumberEditText.setText("");
        if (nameEditText != null)
            nameEditText.setText("");
    }


    public void initView() {
        nameEditText = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_user_name");
        idNumberEditText = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_id_number");
        TextView realName_tip = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm");
        final ImageView confirmShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_confirm_shadow");
        // Without user info the fields stay bound but get no touch listeners, no status query and
        // no click handler, because the query and submission both need the user name.
        if (UserSession.getUserInfo() == null) {
            return;
        }

        nameEditText.setText("");
        idNumberEditText.setText("");
        // The first touch clears any masked text filled in by the query and marks the field with
        // tag "1", so later touches keep what the user types; returning false lets the EditText
        // still take focus and place the cursor.
        nameEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if ("1".equals(nameEditText.getTag())) {

                } else {
                    nameEditText.setText("");
                    nameEditText.setTag("1");
                }
                return false;
            }
        });
        // Same first-touch clearing as the name field, kept separately through this field's own
        // tag.
        idNumberEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ("1".equals(idNumberEditText.getTag())) {

                } else {
                    idNumberEditText.setText("");
                    idNumberEditText.setTag("1");
                }
                return false;
            }
        });
        DialogManager.getInstance().init(getContext());
        // The loading dialog is dismissed at the top of the callback, before the result code is
        // checked.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
        // 查询实名认证信息
        queryTask = new RealNameVerifyTask2(getContext());
        queryTask.verifyRealName(new ActionCallBack() {
            // Set to true if either field gets a masked value; it chooses between the "认证" and
            // "重新认证" labels.
            private Boolean hasFilledName;

            @Override
            public void onActionResult(int resultCode, final Object t) {
                DialogManager2.getInstance().dismissLoadingDialog();
                // Any code other than 1 only dismisses the dialog and leaves the fields and button
                // as inflated.
                if (resultCode == 1) {
                    verifiedInfo = (RealNameVerifiedInfo) t;
                    // Status "0": with certification enabled the fields are cleared for fresh
                    // input; otherwise any stored name or ID is shown masked.
                    if (verifiedInfo.getIsIdVerified().equals("0")) {
                        if (UserSession.isCertificationEnabled()) {
                            nameEditText.setText("");
                            idNumberEditText.setText("");
                            realName_tip.setText("认证");
                        } else {
                            hasFilledName = false;
                            // Names of one character are treated as empty here, so maskName never
                            // receives them from this path.
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameEditText.setText(maskName(verifiedInfo.getRealName()));
                                hasFilledName = true;
                            } else {
                                nameEditText.setText("");//置空
                            }
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idNumberEditText.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                                hasFilledName = true;
                            } else {
                                idNumberEditText.setText("");//置空
                            }

                            if (hasFilledName == false) {
                                realName_tip.setText("认证");
                            } else {
                                realName_tip.setText("重新认证");
                            }
                        }
                    } else if (verifiedInfo.getIsIdVerified().equals("1")) {
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameEditText.setText(maskName(verifiedInfo.getRealName()));
                        } else {
                            nameEditText.setText("");//置空
                        }
                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idNumberEditText.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                        } else {
                            idNumberEditText.setText("");//置空
                        }
                        realName_tip.setText("重新认证");
                        nameEditText.setEnabled(true);
                        idNumberEditText.setEnabled(true);
                        realName_tip.setEnabled(true);
                        confirmShadow.setVisibility(View.VISIBLE);
                        registerScreenReceiver();
                        return;
                    } else if (!verifiedInfo.getIsIdVerified().equals("3")) {
                        hasFilledName = false;
                        if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                            nameEditText.setText(maskName(verifiedInfo.getRealName()));
                            hasFilledName = true;
                        } else {
                            nameEditText.setText("");//置空
                        }

                        if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                            idNumberEditText.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                            hasFilledName = true;
                        } else {
                            idNumberEditText.setText("");//置空
                        }

                        if (UserSession.isCertificationEnabled()) {
                            realName_tip.setText("认证中");
                            nameEditText.setEnabled(false);
                            idNumberEditText.setEnabled(false);
                            realName_tip.setEnabled(false);
                            confirmShadow.setVisibility(View.GONE);
                            // 认证中保持禁用状态
                            unregisterScreenReceiver();
                            return;
                        } else {
                            // With certification off, this status falls through to the shared
                            // tail, which re-enables input.
                            if (hasFilledName == false)
                                realName_tip.setText("认证");
                            else
                                realName_tip.setText("重新认证");
                        }
                    } else {
                        // Status "3" is handled the same way as status "0".
                        if (UserSession.isCertificationEnabled()) {
                            nameEditText.setText("");
                            idNumberEditText.setText("");
                            realName_tip.setText("认证");
                        } else {
                            hasFilledName = false;
                            if (!TextUtils.isEmpty(verifiedInfo.getRealName()) && verifiedInfo.getRealName().length() > 1) {
                                nameEditText.setText(maskName(verifiedInfo.getRealName()));
                                hasFilledName = true;
                            } else {
                                nameEditText.setText("");//置空
                            }
                            if (!TextUtils.isEmpty(verifiedInfo.getIdentityCard())) {
                                idNumberEditText.setText(maskIdNumber(verifiedInfo.getIdentityCard()));
                                hasFilledName = true;
                            } else {
                                idNumberEditText.setText("");//置空
                            }

                            if (hasFilledName == false) {
                                realName_tip.setText("认证");
                            } else {
                                realName_tip.setText("重新认证");
                            }
                        }
                    }
                    // Shared tail for "0", "3", and other statuses with certification off: input
                    // and button are enabled, the shadow shown, and the receiver unregistered.
                    nameEditText.setEnabled(true);
                    idNumberEditText.setEnabled(true);
                    realName_tip.setEnabled(true);
                    confirmShadow.setVisibility(View.VISIBLE);
                    unregisterScreenReceiver();


                }
            }
        }, UserSession.getUserInfo().getUserName());
        realName_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads both fields when tapped, so any masked text still in them is what gets
                // checked.
                final String name = nameEditText.getText().toString();
                final String idNumber = idNumberEditText.getText().toString();
                if (verifiedInfo != null) {
                    // Blocks submission when a field's text equals the value from the query and
                    // that text contains '*'.
                    if ((!TextUtils.isEmpty(idNumber) && idNumber.equals(verifiedInfo.getIdentityCard()) && idNumber.contains("*")) ||
                            (!TextUtils.isEmpty(name) && name.equals(verifiedInfo.getRealName()) && name.contains("*"))){
                        ToastUtils.show("(MixSDK)请重新输入要提交认证的实名信息");
                        return;
                    }
                }

                // Read only after the masked-value check passes, from the same session the query
                // used.
                final String userName = UserSession.getUserInfo().getUserName();
                // Name is checked before ID, so only the first failing rule is reported.
                if (!ValidateUtils.isValidName(name)) {
                    ToastUtils.show("(MixSDK)请输入真实姓名");
                    return;
                }
                if (!ValidateUtils.isAdultIdNumber(idNumber)) {
                    ToastUtils.show("(MixSDK)请输入成人身份证号");
                    return;
                }
                if (!ValidateUtils.isAdultIdNumber(idNumber)) {
                    ToastUtils.show("(MixSDK)请输入成人身份证号");
                    return;
                }
                // The keyboard is hidden before the loading dialog appears.
                DeviceUtils2.hideSoftInput(getContext(), idNumberEditText);
                DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");

                // Cancelling and dropping the earlier task first leaves at most one submission in
                // flight.
                if (submitTask != null) {
                    submitTask.cancelTask();
                    submitTask = null;
                }
                submitTask = new RealNameVerifySimpleTask(getContext());
                submitTask.verifyRealNameBasic(new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object t) {
                        DialogManager2.getInstance().dismissLoadingDialog();
                        // Code 1 returns to the previous child fragment and registers the
                        // receiver; code 5 returns without touching it.
                        if (resultCode == 1) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                            registerScreenReceiver();
                            return;
                        } else if (resultCode == 5) {
                            ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                            return;
                        } else if (resultCode == 2) {
                            if (t != null) {
                                if ("1".equals(t) || "2".equals(t)) {
                                    realName_tip.setText("认证");
                                    realName_tip.setEnabled(true);
                                    confirmShadow.setVisibility(View.VISIBLE);
                                } else {
                                    if (!(t instanceof RealNameVerifiedInfo)) {
                                        // A payload of any other type returns here, skipping
                                        // unregisterScreenReceiver.
                                        return;
                                    }
                                    RealNameVerifiedInfo mVerifiedInfo = (RealNameVerifiedInfo) t;
                                    if ("3".equals(mVerifiedInfo.getIsIdVerified())) {
                                        realName_tip.setText("认证");
                                        realName_tip.setEnabled(true);
                                        confirmShadow.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // A null payload also returns before the receiver is unregistered.
                                return;
                            }
                            // Reached only for a code-2 string payload or a RealNameVerifiedInfo
                            // payload, whether or not its status was "3".
                            unregisterScreenReceiver();

                        }
                    }
                }, name, idNumber, userName);
            }
        });


        // Title and back handling come from BaseFragment2, which must be set up by initBaseView
        // before initView runs.
        setTitleText("实名认证");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape uses its own layout; both are looked up by name, so their widget ids must
        // match those in initView.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_certification");
        }
        // mContentView must be assigned before these calls, since both look up widgets inside it.
        initBaseView();
        initView();
        return mContentView;
    }


    @Override
    public void onDestroy() {
        // Both tasks are cancelled and released; the query is only started in initView and the
        // submission on a confirm tap, so either may be null here.
        super.onDestroy();

        if (submitTask != null) {
            submitTask.cancelTask();
            submitTask = null;
        }
        if (queryTask != null) {
            queryTask.cancelTask();
            queryTask = null;
        }
    }
}
