/*
 * Drives one form that either binds a first phone to the account or moves an existing binding to a
 * new phone. Whether the session's user has a non-empty bound phone chooses the mode, both in
 * refreshViews when the form is built and again when confirm is tapped. Verification codes go
 * through a lazily created SmsCodeTask, with a TimeTextView countdown on the matching send button.
 * The bind call goes through a lazily created BindPhoneAction. On success the new number is
 * written into UserSession and passed to the caller's ActionCallBack, then the host activity pops
 * this fragment.
 */
package com.norlatro.layout.account2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.account.BindPhoneAction;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.TextFormatter;
import com.norlatro.layout.util.ValidateUtils;
import com.norlatro.layout.widget.TimeTextView;

public class BindPhoneFragment extends BaseFragment2 {
    private LinearLayout oldPhoneLayout;
    private TextView showPhoneView;
    private EditText oldCodeEdit;
    private LinearLayout oldCodeLayout;
    private TimeTextView sendOldCodeView;
    private ImageView oldCodeShadow;
    private LinearLayout oldPasswordLayout;
    private EditText oldPasswordEdit;
    private ImageView oldPasswordShadow;
    private EditText newPhoneEdit;
    private EditText newCodeEdit;
    private TimeTextView sendNewCodeView;
    private TextView confirmView;
    /**
     * Supplied by the opening screen through setActionCallBack and called with result code 1 and
     * the new phone number after a successful bind or change.
     */
    private ActionCallBack actionCallBack;
    /**
     * Created on the first code request and reused afterwards; onDestroy cancels it and sets it
     * back to null.
     */
    private SmsCodeTask smsCodeService;
    /**
     * Created on the first confirm and reused by both the first-bind and the change paths.
     */
    private BindPhoneAction phoneBindService;

    // Switches the form between changing an existing binding and binding a first phone
    private void refreshViews(){
        // Uses the same test as the confirm handler, so the fields shown always match the request
        // that confirm will send.
        if(UserSession.getUserInfo()!=null&&!TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())){
            oldPhoneLayout.setVisibility(View.VISIBLE);
            oldCodeLayout.setVisibility(View.VISIBLE);
            oldCodeShadow.setVisibility(View.VISIBLE);
            oldPasswordLayout.setVisibility(View.GONE);
            oldPasswordShadow.setVisibility(View.GONE);
            newPhoneEdit.setHint("请输入新手机号");
            setTitleText("换绑手机");
            // Only change mode shows the current number, masked, because first-bind mode has no
            // number yet.
            showPhoneView.setText(TextFormatter.maskMiddleDigits(UserSession.getUserInfo().getBindingPhone()));
        }else{
            oldPhoneLayout.setVisibility(View.GONE);
            oldCodeLayout.setVisibility(View.GONE);
            oldCodeShadow.setVisibility(View.GONE);

            oldPasswordLayout.setVisibility(View.VISIBLE);
            oldPasswordShadow.setVisibility(View.VISIBLE);
            // In first-bind mode the account password takes the place of a code from an old phone.
            newPhoneEdit.setHint("请输入手机号");
            setTitleText("绑定手机");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(AppConstants.screenOrientation== ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone_land");
        }else{
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_bind_or_change_unbind_phone");
        }
        // initView must run before initListener, because the listeners attach to the widgets that
        // initView finds.
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }

    /**
     * Checks the phone, starts the countdown on the button that matches isNewPhone, then asks for
     * a code. For example, an empty or malformed phone only shows a toast: no countdown starts and
     * no request is sent.
     */
    private void sendVerificationCode(final String phone, final boolean isNewPhone){
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the request finishes; the callback below stops it only when
        // the result code is not 1.
        if(isNewPhone){
            sendNewCodeView.starRun();
        }else{
            sendOldCodeView.starRun();
        }

        if(null == smsCodeService){
            smsCodeService = new SmsCodeTask(getContext());
        }
        smsCodeService.sendSmsCode(phone, true, new ActionCallBack() {
            @Override
            public void onActionResult(int actionScenes, Object iData) {
                // Stop the countdown so the user can retry when sending failed
                if(actionScenes!= 1){
                    if(isNewPhone){
                        sendNewCodeView.stopRun();
                    }else{
                        sendOldCodeView.stopRun();
                    }
                }
            }
        });
    }

    private void bindNewPhone(){

        // Fields are checked in order (password, new phone, code), and only the first empty one is
        // reported. The new phone's format is not checked on this path.
        final String passwd = oldPasswordEdit.getText().toString();
        final String newPhone = newPhoneEdit.getText().toString();
        final String newCodeStr = newCodeEdit.getText().toString();
        if (TextUtils.isEmpty(passwd)) {
            ToastUtils.show("(MixSDK)请输入原密码");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(newCodeStr)) {
            ToastUtils.show("(MixSDK)请输入验证码");
            return;
        }
        if(null==phoneBindService){
            phoneBindService = new BindPhoneAction(getContext());
        }
        // The loading dialog stays up until the callback, which dismisses it whatever the result.
        DialogManager2.getInstance().showLoadingDialog(getContext(),"加载中...");
        phoneBindService.bindPhone(newPhone, newCodeStr, passwd, new ActionCallBack() {
            @Override
            public void onActionResult(int actionScenes, Object iData) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if(actionScenes==1){
                    // Writing the new number back to the session means later mode checks on this
                    // screen and elsewhere treat the account as bound.
                    UserInfo userInfo = UserSession.getUserInfo();
                    if(userInfo!=null){
                        userInfo.setBindingPhone(newPhone);
                        UserSession.setUserInfo(userInfo);
                    }
                    // setActionCallBack must have been called before a success arrives, since the
                    // callback is used without a null check.
                    actionCallBack.onActionResult(1,newPhone);
                    // The request is asynchronous, so the fragment may already be detached when it
                    // returns; with no activity, the navigation step is skipped.
                    if(getActivity()!=null){
                        ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                    }
                }
            }
        });
    }

    private void changeBoundPhone(){
        final String oldCodeStr = oldCodeEdit.getText().toString();
        final String newCodeStr = newCodeEdit.getText().toString();
        final String newPhone = newPhoneEdit.getText().toString();

        // Both early returns exit without a toast, because change mode needs a bound phone from
        // the session, not from the form.
        if(UserSession.getUserInfo()==null)return;
        final String oldPhone = UserSession.getUserInfo().getBindingPhone();
        if(TextUtils.isEmpty(oldPhone))return;

        if(TextUtils.isEmpty(oldCodeStr)){
            ToastUtils.show("(MixSDK)请输入当前绑定手机的验证码");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(newPhone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // For example, entering the same number that is already bound shows a toast and sends no
        // request.
        if(TextUtils.equals(newPhone,oldPhone)){
            ToastUtils.show("(MixSDK)新旧手机号一致");
            return;
        }
        if (TextUtils.isEmpty(newCodeStr)) {
            ToastUtils.show("(MixSDK)请输入新手机的验证码");
            return;
        }

        if(null==phoneBindService){
            phoneBindService = new BindPhoneAction(getContext());
        }
        DialogManager2.getInstance().showLoadingDialog(getContext(),"加载中...");
        // The old phone with its code and the new phone with its code go out in one request, so
        // the server can check both numbers together.
        phoneBindService.bindPhoneExtended(oldPhone, oldCodeStr, newPhone, newCodeStr, new ActionCallBack() {
            @Override
            public void onActionResult(int actionScenes, Object iData) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if(actionScenes==1){
                    UserInfo userInfo = UserSession.getUserInfo();
                    if(userInfo!=null){
                        userInfo.setBindingPhone(newPhone);
                        UserSession.setUserInfo(userInfo);
                    }
                    actionCallBack.onActionResult(1,newPhone);
                    if(getActivity()!=null){
                        ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                    }
                }
            }
        });
    }

    private void initListener(){
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        sendOldCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old-phone code is always sent to the number stored in the session, never to
                // typed text.
                if(UserSession.getUserInfo()==null)
                    return;
                sendVerificationCode(UserSession.getUserInfo().getBindingPhone(),false);
            }
        });

        sendNewCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new phone is read when the button is clicked, so edits made after the form
                // was built are used.
                String newPhoneStr = newPhoneEdit.getText().toString();
                sendVerificationCode(newPhoneStr,true);
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is re-read from the session on each confirm, not cached from
                // refreshViews.
                if(UserSession.getUserInfo()!=null&&!TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())){
                    changeBoundPhone();
                }else{
                    bindNewPhone();
                }
            }
        });
    }

    private void initView(){
        oldPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_phone_num_layout");
        showPhoneView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_show_phone");
        oldCodeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code");
        oldCodeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code_layout");
        sendOldCodeView = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_send_old_verification_code");
        oldCodeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_verification_code_layout_shadow");



        oldPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password_layout");
        oldPasswordEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password");
        oldPasswordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_old_password_layout_shadow");

        newPhoneEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_new_phone");
        newCodeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_new_verification_code");
        sendNewCodeView = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_send_new_verification_code");
        confirmView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_confirm");

        // refreshViews runs last because it changes the visibility and text of widgets found
        // above.
        refreshViews();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The null checks cover a call to lazyLoad that comes before initView has found the
        // fields; after it, every input is cleared so old entries don't show again.
        if(null!=oldPasswordEdit){
            oldPasswordEdit.setText("");
        }
        if(null!=newPhoneEdit){
            newPhoneEdit.setText("");
        }
        if(null!=newCodeEdit){
            newCodeEdit.setText("");
        }
        if(null!=oldCodeEdit){
            oldCodeEdit.setText("");
        }
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null!=smsCodeService){
            smsCodeService.cancelTask();
            smsCodeService = null;
        }
        sendNewCodeView.stopRun();
        sendOldCodeView.stopRun();
    }
}
