/*
 * Shows a change-password form whose fields depend on whether the session user has a bound phone
 * number, validates the input on confirm, and submits it through a FetchDataTask that is created
 * on first use. With a bound phone, the old-password row is hidden and the SMS code row is shown,
 * so the code sent by SmsCodeTask stands in for the old password; otherwise the old password is
 * required and the code row is hidden. onCreateView must inflate mContentView before initView
 * looks widgets up in it, and initListener runs last because it attaches to those widgets. A
 * successful change clears the auto-login flag and logs the account out after a short delay.
 */
package com.norlatro.layout.account2;

import android.os.Bundle;
import android.os.Handler;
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
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.account.SmsCodeTask;
import com.norlatro.layout.b.data.FetchDataTask;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 修改密码界面
 * 
 */
public class UpdatePasswordFragment extends BaseFragment2 {

	private EditText oldPasswordEdit;// 原密码
	private EditText newPasswordEdit;// 新密码
	private EditText confirmPasswordEdit;// 确认新密码
	private EditText verificationCodeEdit;// 验证码
	private TimeTextView sendCodeButton;// 发送验证码
	private TextView confirmButton;// 确认修改
	/**
	 * Both tasks are created on first use and then reused; onDestroy cancels them and drops the
	 * references.
	 */
	private FetchDataTask passwordUpdater;// 修改密码
	private SmsCodeTask smsSender;// 发送短信验证码

	/**
	 * 验证码开始倒计时
	 */
	private void startCountdown() {
		sendCodeButton.starRun();
	}

	/**
	 * 验证码停止倒计时
	 */
	private void stopCountdown() {
		sendCodeButton.stopRun();
	}

	private void initListener() {
		setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {// 发送验证码	
			@Override
			public void onClick(View view) {
					// Without a session user there is no phone number to send to, so the click is
					// ignored.
					if (UserSession.getUserInfo() == null ) {
						return;
					}
					if (smsSender == null) {
						smsSender = new SmsCodeTask(getContext());
					}
					// The countdown starts before the request goes out, and any result code other
					// than 1 stops it again, so a failed send does not leave it running.
					startCountdown();
					smsSender.sendSmsCode(UserSession.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
	
						@Override
						public void onActionResult(int resultCode, Object dataObj) {
							if (resultCode != 1) {
								stopCountdown();
							}
						}
					});
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {// 确认按钮
			@Override
			public void onClick(View v) {
				String oldPassword = oldPasswordEdit.getText().toString();// 原登录密码
				String verificationCode = verificationCodeEdit.getText().toString();// 验证码
				// The old password is demanded only when the user has no bound phone, matching the
				// layout initView chose; in phone mode it may be empty and is still passed to
				// changePassword.
				if ((UserSession.getUserInfo() == null || TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone()))
						&& TextUtils.isEmpty(oldPassword)) {
					ToastUtils.show("(MixSDK)请输入原密码");
					return;
				}
				String newPassword = newPasswordEdit.getText().toString();// 新登录密码			
				if (TextUtils.isEmpty(newPassword)) {
					ToastUtils.show("(MixSDK)请输入6-20位新密码");
					return;
				}
				// Length is counted in chars: a 5-char new password such as abc12 fails here,
				// while abc123 passes.
				if (newPassword.length() > 20 || newPassword.length() < 6) {
					ToastUtils.show("(MixSDK)新密码请输入6-20位数字、字母、字符或组合");
					return;
				}
				// Reusing the old password is rejected only in no-phone mode, because phone mode
				// never collects the old password.
				if ((UserSession.getUserInfo() == null || TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone()))
						&& oldPassword.equals(newPassword)) {
					ToastUtils.show("(MixSDK)新密码不能与原密码一致");
					return;
				}
				
				if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {// 判断新密码是否为空
					ToastUtils.show("(MixSDK)请输入确认新密码");
					return;
				}
				if (!confirmPasswordEdit.getText().toString().equals(newPassword)) {// 判断新密码是否一致
					ToastUtils.show("(MixSDK)两次密码不一致");
					return;
				}
				// The SMS code is required only in phone mode; in the other mode an empty code is
				// sent along with the passwords.
				if((UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone()) )
						&& TextUtils.isEmpty(verificationCode)) {
					ToastUtils.show("(MixSDK)请输入验证码");
					return;
				}
				if (passwordUpdater == null) {
					passwordUpdater = new FetchDataTask(getContext());
				}
				// The callback dismisses this dialog first, whatever the result.
				DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
				passwordUpdater.changePassword(oldPassword ,newPassword, verificationCode, new ActionCallBack() {
					@Override
					public void onActionResult(int resultCode, Object dataObj) {
						DialogManager2.getInstance().dismissLoadingDialog();
						if (resultCode == 1) {
							ToastUtils.show("(MixSDK)密码修改成功");
							// After 1000 ms the saved auto-login flag is set to false and then the
							// account is logged out, leaving time for the success toast to show.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									ChannelPrefs.getInstance(getContext()).saveBooleanKey(ChannelPrefs.isAutoLoginKey, false);
									MixSDK.logoutAccount();
								}
							}, 1000);
						} else {
							// On failure, dataObj's text is shown if present; otherwise the
							// generic retry message is shown.
							ToastUtils.show(dataObj != null ? dataObj.toString() : "(MixSDK)修改密码失败，请稍后再试");
						}
					}
				});
			}
		});
	}

	private void initView() {
		oldPasswordEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_old_password");// 原密码
		newPasswordEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_new_password");// 新密码
		confirmPasswordEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_confirm_password");// 确认新密码
		verificationCodeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_verification_code");// 验证码
		LinearLayout oldPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_old_password_layout");// 原密码layout
		LinearLayout newPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_new_password_layout");// 新密码layout
		ImageView oldPasswordLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_old_password_layout_shadow");// 原密码阴影
		LinearLayout certificationLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_certification_layout");// 验证码整体
		ImageView certificationLayoutShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_certification_layout_shadow");// 验证码阴影
		sendCodeButton = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_send_verification_code");// 发送验证码
		confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(this.mContentView, "mixsdk_confirm");// 确认按钮
		
		// The same bound-phone check as in the confirm handler picks the mode: the new-password
		// row gets a 15 dp top margin below the visible code row, or -13 dp below the old-password
		// row.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)newPasswordLayout.getLayoutParams();
		if(UserSession.getUserInfo() != null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())) {
			layoutParams.topMargin = DensityUtils.dip2px(getContext(), 15);
			oldPasswordLayout.setVisibility(View.GONE);
			oldPasswordLayoutShadow.setVisibility(View.GONE);
			certificationLayout.setVisibility(View.VISIBLE);
			certificationLayoutShadow.setVisibility(View.VISIBLE);
		}else {
			layoutParams.topMargin = DensityUtils.dip2px(getContext(), -13);
			oldPasswordLayout.setVisibility(View.VISIBLE);
			oldPasswordLayoutShadow.setVisibility(View.VISIBLE);
			certificationLayout.setVisibility(View.GONE);
			certificationLayoutShadow.setVisibility(View.GONE);
		}		
		newPasswordLayout.setLayoutParams(layoutParams);		
		setTitleText("修改密码");
	}

	// 清空数据
	@Override
	public void lazyLoad() {
		// Clears the three password fields each time lazyLoad runs; the null checks cover a call
		// made before onCreateView has found the widgets.
		super.lazyLoad();
		if (oldPasswordEdit != null) {
			oldPasswordEdit.setText("");
		}
		if (newPasswordEdit != null) {
			newPasswordEdit.setText("");
		}
		if (confirmPasswordEdit != null) {
			confirmPasswordEdit.setText("");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is chosen by the global screen orientation, and initView expects every widget
		// id it looks up to exist in either variant.
		if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
			mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password_land");
		} else {
			mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password");
		}
		super.initBaseView();
		initView();
		initListener();
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending SMS and password requests are cancelled and their references cleared, and the
		// countdown is stopped last.
		if (smsSender != null) {
			smsSender.cancelTask();
			smsSender = null;
		}
		if (passwordUpdater != null) {
			passwordUpdater.cancelRequest();
			passwordUpdater = null;
		}
		stopCountdown();
	}

}
