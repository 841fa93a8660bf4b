/*
 * Runs a three-step account deregistration flow inside one fragment by showing one of three step
 * containers at a time. Step one shows the session user's avatar and name, and its button asks
 * DeregisterCancelAction for an account-status check; the code that check returns opens step two.
 * Step two verifies identity either by an SMS code sent to the bound phone or by the login
 * password, and sends that code back through DeregisterCancelAction. The new code it returns,
 * together with whether a password was used, opens step three. Step three requires the agreement
 * checkbox before AuditDaysAction is queried, and then a dialog states the audit period and logs
 * out with auto-login turned off.
 */
package com.norlatro.layout.account2;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.AuditDaysAction;
import com.norlatro.layout.account.CodeInfo;
import com.norlatro.layout.account.DeregisterCancelAction;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.InterfacePrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.web2.CommonWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.TextFormatter;
import com.norlatro.layout.widget.CircleImageView;
import com.norlatro.layout.widget.TimeTextView;

/**
 * initView finds every widget by name through ReflectResource, so all view fields stay null until
 * onCreateView has run.
 */
public class LogoutAccountFragment extends BaseFragment2 {

    /**
     * 第一步-注销账号页面
     */
    View step1View;//账号注销第一步
    CircleImageView avatarView;//用户头像
    TextView accountNameText;//昵称
    TextView step1ConfirmButton;//确认注销按钮

    /**
     * 第二步-身份验证页面
     */
    View step2View;//身份验证
    /**
     * Container for the SMS-code mode; it is always shown or hidden together with
     * confirmCodeShadow and opposite to confirmPasswdLayout.
     */
    View confirmCodeLayout;
    ImageView confirmCodeShadow;
    TextView codeTipText;//手机号
    EditText codeEdit;//验证码
    /**
     * Starts counting down in requestSmsCode and is stopped there only when the request fails.
     */
    TimeTextView getCodeTimer;//获取验证码
    TextView checkPasswdText;//验证账号密码
    TextView codeConfirmText;//确认验证按钮
    /**
     * Container for the password mode; it is toggled together with confirmPasswdShadow.
     */
    View confirmPasswdLayout;
    ImageView confirmPasswdShadow;
    TextView passwdTipText;//账号昵称
    EditText passwdEdit;//密码
    TextView checkCodeText;//验证手机验证码
    TextView passwdConfirmText;//确认验证按钮

    /**
     * 第三步-注销账号协议提示页面
     */
    View step3View;//注销账号协议提示页面
    TextView agreementTipText;//协议说明
    CheckBox agreementCheckBox;//同意协议选项
    TextView agreementLinkText;//协议链接
    TextView agreementConfirmText;//同意协议，申请注销按钮

    public LogoutAccountFragment() {
    }

    /**
     * 提交验证
     */
    private void submitVerification(String accId, String pwd, String smsCode, String smsMobile){
        // accId carries the code from the status check. The callers in showPasswdStep fill either
        // pwd, or smsCode with smsMobile, never both. On success with a CodeInfo the flow moves to
        // step three. Any other outcome shows the server's String message if one came back, or a
        // generic toast, and the user stays on step two.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "验证中...");
        new DeregisterCancelAction(getContext()).cancelDeregister(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if(code == 1 && result != null){
                    //验证成功，进入下一步提示页面
                    CodeInfo codeInfo = (CodeInfo)result;
                    // isPwdMode is true only on the password path, because the SMS path passes a
                    // null pwd.
                    showAgreementStep(codeInfo.getCode(), !TextUtils.isEmpty(pwd));
                } else {
                    //验证失败
                    String message = "(MixSDK)验证失败，请稍后重试";
                    if(result != null && result instanceof String){
                        message = String.valueOf(result);
                    }
                    ToastUtils.show(message);
                }
            }
        }, accId, pwd, smsCode, smsMobile);
    }

    /**
     * 初始化第一步页面
     */
    private void initStep1(){
        // Shows only step one; the other two containers are hidden so only one step is visible.
        step1View.setVisibility(View.VISIBLE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        // Only absolute http or https avatar addresses are loaded; a null or other value leaves
        // the avatar as the layout provides it.
        if (UserSession.getUserInfo().getAvatarPicture() != null){
            if (UserSession.getUserInfo().getAvatarPicture().startsWith("http://") || UserSession.getUserInfo().getAvatarPicture().startsWith("https://")){//先判断是否是外网地址
                imageLoader.loadImage(UserSession.getUserInfo().getAvatarPicture(),avatarView,true);
            }
        }
        accountNameText.setText(UserSession.getUserInfo().getUserName());
        // Each tap on the confirm button starts a new status check.
        step1ConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccountStatus();
            }
        });
    }

    /**
     * 检查账号目前是否存在风险
     */
    private void checkAccountStatus(){
        // This makes the same cancelDeregister call as submitVerification, but with all four
        // credential arguments null. On success the CodeInfo's code is carried into step two and
        // later steps.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "正在检查账号状态...");
        new DeregisterCancelAction(getContext()).cancelDeregister(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if(code == 1 && result != null){
                    //账号状态正常，进入身份验证页面
                    CodeInfo codeInfo = (CodeInfo)result;
                    showPasswdStep(codeInfo.getCode());
                } else {
                    //检查失败
                    String message = "(MixSDK)检查账号状态失败，请稍后重试";
                    // A String result becomes the dialog text. Otherwise the generic text is
                    // toasted first and the dialog then shows the fixed risk notice, so the user
                    // sees both.
                    if(result != null && result instanceof String){
                        message = String.valueOf(result);
                    } else {
                        ToastUtils.show(message);
                        message = "注销失败，该账号近期修改过密码、手机号码等敏感信息，账号可能存在风险，暂时无法注销账号。";
                    }
                    // The dialog is held in a one-element array so the anonymous click listener,
                    // which needs an effectively final reference, can dismiss the dialog that is
                    // assigned after the listener is built.
                    final CommonDialog[] dialog = {null};
                    dialog[0] = new CommonDialog(getContext(), "提示", message, "", "知道了", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                        }
                    });
                    dialog[0].show();
                }
            }
        }, null,null,null,null);
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        // The countdown starts before the request is sent and stops only when the callback reports
        // a code other than 1, so a successful send keeps it counting.
        getCodeTimer.starRun();
        // The code goes to the phone stored in the session, which is the same number later passed
        // as smsMobile.
        new SmsCodeTask(getContext()).sendSmsCode(UserSession.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                //请求失败时停止倒计时
                if (code != 1) {
                    getCodeTimer.stopRun();
                }
            }
        });
    }

    /**
     * 打开账号注销协议页面
     */
    private void openAgreement(){
        // Both the clickable span and the separate link text in step three open this agreement
        // page. The host activity must be Float$TransPluginActivity, or the cast throws
        // ClassCastException.
        CommonWebFragment fragment = new CommonWebFragment();
        Bundle args = new Bundle();
        args.putString("title", "账号注销协议");
        // The agreement URL is read from InterfacePrefs under "CANCELLATION_AGREEMENT" and passed
        // to CommonWebFragment with the title.
        args.putString("url", InterfacePrefs.getInstance().getString("CANCELLATION_AGREEMENT"));
        fragment.setArguments(args);
        ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(fragment);
    }

    /**
     * 进入账户注销第三步
     */
    private void showAgreementStep(final String code, final boolean isPwdMode){
        step1View.setVisibility(View.GONE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.VISIBLE);

        // The span range is hard-coded. 【温馨提示】 is 6 characters and the text up to 阅读 adds 15 more,
        // so 《 sits at index 21 and the 8-character title ends before index 29. Editing this text
        // means moving that range.
        String agreementText = "【温馨提示】在注销账号前，请您务必仔细阅读《账号注销协议》并在同意全部条款后方可进行下一步注销操作";
        SpannableStringBuilder styleBuilder = new SpannableStringBuilder(agreementText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openAgreement();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));//设置文字颜色
                ds.setUnderlineText(false);//设置下面无下划线
            }
        };
        //21~29 为《账号注销协议》所在位置
        styleBuilder.setSpan(clickableSpan, 21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the span
        // would only change the colour.
        agreementTipText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTipText.setText(styleBuilder);
        agreementTipText.setHighlightColor(Color.parseColor("#00ffffff"));//设置点击后的颜色为透明

        // One listener serves both step-three controls and branches on view id. It captures code
        // and isPwdMode from this call, and a later call replaces it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == agreementLinkText.getId()){
                    //打开协议页面
                    openAgreement();
                } else if (id == agreementConfirmText.getId()){
                    //提交账号注销申请
                    if (!agreementCheckBox.isChecked()){
                        ToastUtils.show("(MixSDK)请先阅读并同意《账号注销协议》");
                        return;
                    }

                    applyCancellation(code, isPwdMode);
                }
            }
        };
        agreementLinkText.setOnClickListener(onClickListener);
        agreementConfirmText.setOnClickListener(onClickListener);
    }

    /**
     * 提交账号注销申请
     */
    private void applyCancellation(String code, boolean isPwdMode){
        // Queries the audit period, passing the step-two code and the verification mode. Inside
        // the callback the parameter named code is the result status and hides the outer code
        // argument.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "正在申请...");
        new AuditDaysAction(getContext()).queryAuditDays(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if(code == 1){
                    // Falls back to 15 days when the result is not an AuditDaysInfo or its day
                    // count is empty. For example, a result carrying "7" puts 7 into the message.
                    String auditDays = "15";
                    if (result instanceof AuditDaysInfo){
                        AuditDaysInfo auditDaysInfo = (AuditDaysInfo)result;
                        if(!TextUtils.isEmpty(auditDaysInfo.getAuditDays())){
                            auditDays = auditDaysInfo.getAuditDays();
                        }
                    }

                    String message = "您的账号注销申请已提交，请在" + auditDays + "天内不要再登录此账号，以保证成功注销。如果再次登录账号，将会撤回注销申请。";
                    final CommonDialog[] dialog = {null};
                    dialog[0] = new CommonDialog(getContext(), "提示", message, "", "退出登录", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                            // Auto-login is switched off before MixSDK.logoutAccount runs,
                            // matching the message's warning that logging in again withdraws the
                            // request.
                            ChannelPrefs.getInstance(getContext()).saveBooleanKey(ChannelPrefs.isAutoLoginKey, false);
                            MixSDK.logoutAccount();
                        }
                    });
                    dialog[0].show();
                } else {
                    //申请失败
                    String message = "(MixSDK)申请失败，请稍后重试";
                    if(result != null && result instanceof String){
                        message = String.valueOf(result);
                    }
                    ToastUtils.show(message);
                }
            }
        }, code, isPwdMode);
    }

    /**
     * 初始化基础控件
     */
    private void initView(){
        setTitleText("注销账号");

        // Each widget is looked up by resource name inside mContentView, so this must run after
        // the layout is inflated. Both orientation layouts need to carry these names.
        step1View = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1");
        avatarView = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_iv_head");
        accountNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_account");
        step1ConfirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step1_tv_confirm");

        step2View = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2");
        confirmCodeLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code");
        confirmCodeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_code_shadow");
        codeTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_code_tv_tip");
        codeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_et_code");
        getCodeTimer = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_get_code");
        checkPasswdText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_passwd");
        codeConfirmText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm");
        confirmPasswdLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd");
        confirmPasswdShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_layout_confim_passwd_shadow");
        passwdTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_tv_tip");
        passwdEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_passwd_et_code");
        checkCodeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_check_code");
        passwdConfirmText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step2_tv_confirm_passwd");
        // passwdEdit's background is set in code, using a drawable loaded by name in the same way
        // as the views.
        passwdEdit.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_f1f4f7_radius_12"));


        step3View = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3");
        agreementTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_tip");
        agreementCheckBox = (CheckBox) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_cbx_agreement");
        agreementLinkText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_agreement_text");
        agreementConfirmText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_logout_account_step3_tv_confirm");

        // Step one is shown as soon as all views are bound.
        initStep1();
    }

    /**
     * 账号状态检查通过后，显示验证身份页面
     */
    private void showPasswdStep(final String code){
        // Both inputs are cleared on entry so values from an earlier attempt are not resubmitted.
        passwdEdit.setText("");
        codeEdit.setText("");

        step1View.setVisibility(View.GONE);
        step2View.setVisibility(View.VISIBLE);
        step3View.setVisibility(View.GONE);

        String phone = UserSession.getUserInfo().getBindingPhone();
        passwdTipText.setText("账号" +  UserSession.getUserInfo().getUserName() + "的登录密码");
        // With no bound phone, only password mode is offered and the switch to SMS mode is hidden.
        // With a phone, SMS mode comes first with the number masked, and the switch to password
        // mode is visible.
        if (TextUtils.isEmpty(phone)){
            confirmPasswdLayout.setVisibility(View.VISIBLE);
            confirmPasswdShadow.setVisibility(View.VISIBLE);
            confirmCodeLayout.setVisibility(View.GONE);
            confirmCodeShadow.setVisibility(View.GONE);
            checkCodeText.setVisibility(View.GONE);
        } else {
            confirmPasswdLayout.setVisibility(View.GONE);
            confirmPasswdShadow.setVisibility(View.GONE);
            confirmCodeLayout.setVisibility(View.VISIBLE);
            confirmCodeShadow.setVisibility(View.VISIBLE);
            checkPasswdText.setVisibility(View.VISIBLE);
            codeTipText.setText("接收验证码的手机号:" + TextFormatter.maskMiddleDigits(phone));
        }

        // One listener handles all five step-two controls by view id. It captures code and phone
        // from this call, so calling showPasswdStep again replaces it with the new values.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == getCodeTimer.getId()){
                    //获取验证码
                    requestSmsCode();
                } else if (id == checkPasswdText.getId()){
                    //验证账号密码
                    passwdEdit.setText("");
                    codeEdit.setText("");

                    confirmPasswdLayout.setVisibility(View.VISIBLE);
                    confirmPasswdShadow.setVisibility(View.VISIBLE);
                    checkCodeText.setVisibility(View.VISIBLE);
                    confirmCodeLayout.setVisibility(View.GONE);
                    confirmCodeShadow.setVisibility(View.GONE);
                } else if (id == codeConfirmText.getId()){
                    //验证码方式进行验证
                    String codeStr = codeEdit.getText().toString();
                    if (TextUtils.isEmpty(codeStr)){
                        ToastUtils.show("(MixSDK)请输入验证码");
                        return;
                    }

                    // The SMS path passes the bound phone as smsMobile and no password.
                    submitVerification(code, null, codeEdit.getText().toString(), phone);
                } else if (id == checkCodeText.getId()){
                    //验证手机验证码
                    passwdEdit.setText("");
                    codeEdit.setText("");

                    confirmPasswdLayout.setVisibility(View.GONE);
                    confirmPasswdShadow.setVisibility(View.GONE);
                    confirmCodeLayout.setVisibility(View.VISIBLE);
                    confirmCodeShadow.setVisibility(View.VISIBLE);
                    checkPasswdText.setVisibility(View.VISIBLE);

                } else if (id == passwdConfirmText.getId()){
                    //密码方式提交验证
                    String passwdStr = passwdEdit.getText().toString();
                    if (TextUtils.isEmpty(passwdStr)){
                        ToastUtils.show("(MixSDK)请输入密码");
                        return;
                    }

                    // The password path sends only the password and leaves both SMS fields null.
                    submitVerification(code, passwdStr, null, null);
                }
            }
        };
        getCodeTimer.setOnClickListener(onClickListener);
        checkPasswdText.setOnClickListener(onClickListener);
        codeConfirmText.setOnClickListener(onClickListener);
        checkCodeText.setOnClickListener(onClickListener);
        passwdConfirmText.setOnClickListener(onClickListener);
    }

    @Override
    public void lazyLoad(){
        // Each time the fragment is shown, the two inputs are emptied if they are bound and both
        // mode-switch links are made visible.
        super.lazyLoad();

        if (codeEdit != null){
            codeEdit.setText("");
        }
        if (passwdEdit != null){
            passwdEdit.setText("");
        }

        checkCodeText.setVisibility(View.VISIBLE);
        checkPasswdText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the global screen orientation; both layouts must contain the
        // widget names that initView looks up.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step");
        }

        // The layout is inflated first because the base views and the step widgets are all found
        // inside mContentView; initView ends by showing step one.
        initBaseView();
        initView();
        initListener();

        return mContentView;
    }

    private void initListener(){
        // Back leaves this fragment through the host activity rather than returning to an earlier
        // step of the flow.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
    }
}
