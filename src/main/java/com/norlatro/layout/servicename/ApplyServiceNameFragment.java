/*
 * Lets the user submit a requested server name for a role and welfare tier, with the allowed name
 * length supplied by the caller. open packs every value into the fragment's arguments and pushes
 * the fragment onto the host activity's child stack. onCreateView then inflates the
 * orientation-specific layout, finds the widgets, reads the arguments in initData and attaches
 * listeners, in that order because each step uses what the previous one set up. onClick validates
 * the length, submits through a ServerNameApplyTask created on first use and, depending on the
 * result, broadcasts a service-list refresh and returns to the previous page.
 */
package com.norlatro.layout.servicename;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.welfare.ServerNameApplyTask;
import broadcast.ServiceListRefreshAction;

public class ApplyServiceNameFragment extends BaseFragment2 implements View.OnClickListener{

	private EditText nameEdit;  //申请的区服名 editText
	private TextView submitButton; //提交按钮
	private TextView hintView; //提示信息
	private ServerNameApplyTask submitter; 
	/**
	 * Minimum and maximum name length in chars, read from the arguments; when numUp is positive it
	 * also caps typing.
	 */
	private int numDown;
	private int numUp;
	private int gearId;//档位id
	private String roleId;//当前角色ID
	private String serviceId;//当前区服名ID
	private String serviceName;//当前区服名
	
	public ApplyServiceNameFragment(){

	}
	
	/**
	 * In the parameter list numUp comes before numDown, the reverse of the order in which they are
	 * stored.
	 */
	public static void open(Float$TransPluginActivity activity, int numUp, int numDown , int gearId ,String roleId , String serviceName , String serviceId) {
		ApplyServiceNameFragment fragment2 = new ApplyServiceNameFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_QuFuMingZiShuXiaXian", numDown);
		bundle.putInt("KEY_QuFuMingZiShuShangXian", numUp);
		bundle.putInt("KEY_DangWeiID", gearId);
		bundle.putString("KEY_JueSeID", roleId);
		bundle.putString("KEY_QuFuID", serviceId);
		bundle.putString("KEY_QuFuMing", serviceName);
		fragment2.setArguments(bundle);
		activity.goChildFragmentForword(fragment2);
	}
	
	private void initData(){
		numDown = getArguments().getInt("KEY_QuFuMingZiShuXiaXian");
		numUp = getArguments().getInt("KEY_QuFuMingZiShuShangXian");
		// A length filter is installed only for a positive maximum; with numDown 2 and numUp 8,
		// typing stops at 8 chars and the hint reads 最多申请2-8个字.
		if(numUp > 0){
			InputFilter filters[] = {new InputFilter.LengthFilter(numUp)};
			nameEdit.setFilters(filters);
		}
		hintView.setText("最多申请"+numDown+"-"+numUp+"个字");
		hintView.setTextColor(0xff6b748f);
		hintView.setVisibility(TextView.VISIBLE);
		nameEdit.setHint("中文、字母、数字或组合");
		// gearId, roleId and serviceId are later passed to applyServerName with the typed name.
		gearId = getArguments().getInt("KEY_DangWeiID");
		roleId = getArguments().getString("KEY_JueSeID");
		serviceId = getArguments().getString("KEY_QuFuID");
		serviceName = getArguments().getString("KEY_QuFuMing");
	}
	
	private void initListener() {
		submitButton.setOnClickListener(this);

		setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nameEdit.setText("");
				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});
	}

	/**
	 * 找到所有控件
	 */
	private void initView() {
		nameEdit = (EditText) ReflectResource.getInstance(this.getContext())
				.getWidgetView(mContentView, "mixsdk_et_apply_sname_name");
		submitButton = (TextView)ReflectResource.getInstance(this.getContext())
				.getWidgetView(mContentView, "mixsdk_tv_apply_submit");
		hintView = (TextView)ReflectResource.getInstance(this.getContext()).getWidgetView(mContentView, "mixsdk_tv_apply_sname_hint");
		hintView.setTextColor(0xff6b748f);
		setTitleText("申请福利");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(AppConstants.screenOrientation ==  ScreenType.SCREEN_LAND){
			mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name_land");
		}else{
			mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_service_name");
		}
		initBaseView();
		initView();
		initData();
		initListener();
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A submit still running would call back into this destroyed page.
		if(submitter != null){
			submitter.cancelRequest();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == submitButton.getId()){
			String name = nameEdit.getText().toString();
			if(!TextUtils.isEmpty(name)){
				System.out.println("name="+name+"&length="+name.getBytes().length);
				// Bounds are counted in chars, not bytes: with numDown 2 and numUp 8, a one-char
				// name fails here and shows 不能少于2个字 in the warning colour.
				if(name.length() < numDown){
					hintView.setText("不能少于"+numDown+"个字");
					hintView.setTextColor(0xffff7474);
					hintView.setVisibility(TextView.VISIBLE);
					return;
				}
				if(name.length() > numUp){
					hintView.setText("不能大于"+numUp+"个字");
					hintView.setTextColor(0xffff7474);
					hintView.setVisibility(TextView.VISIBLE);
					return;
				}
				hintView.setVisibility(TextView.INVISIBLE);
				// The callback re-enables the button at its end for every result code.
				submitButton.setEnabled(false);  //提交按钮设光，防止多次点击
				showLoading();
				if(submitter == null){
					submitter = new ServerNameApplyTask(getContext());
				}
				// Requires a session user, because its user name is read while this call's
				// arguments are built, after submit has already been disabled.
				submitter.applyServerName(new ActionCallBack() {
					@Override
					public void onActionResult(int resultCode, Object dataObj) {
						// Result 1 means accepted: a refresh broadcast with the
						// ServiceListRefreshAction class name as its action goes out through the
						// application context, the field is cleared and the page closes.
						if (resultCode == 1) {
							ToastUtils.show("(MixSDK)提交成功");
			                Intent intent =new Intent();
			                intent.setAction(ServiceListRefreshAction.class.getName());
			                getContext().getApplicationContext().sendBroadcast(intent);
			                nameEdit.setText("");
							((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
						} else if (resultCode == 2){
							// Result 2 carries a FailPublicBean. Code "1" broadcasts with
							// continue_return set to "100" and closes the page, code "2"
							// broadcasts without that extra and closes it, and any other code only
							// shows the message and stays.
							FailPublicBean bean = (FailPublicBean)dataObj;
							if(bean != null){
								if("1".equals(bean.getCode())){
									ToastUtils.show(bean.getMsg());
									Intent intent = new Intent();  
									intent.putExtra("continue_return", "100");
									intent.setAction(ServiceListRefreshAction.class.getName());
									getContext().getApplicationContext().sendBroadcast(intent);
									((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
								}else if("2".equals(bean.getCode())){
									ToastUtils.show(bean.getMsg());
									Intent intent2=new Intent(); 
									intent2.setAction(ServiceListRefreshAction.class.getName());
									getContext().getApplicationContext().sendBroadcast(intent2);
									((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
								}else{
									ToastUtils.show(bean.getMsg());
								}
							}
						}
						// These run for every result code, including codes other than 1 and 2,
						// which show no message.
						hideEmptyLayout();
						submitButton.setEnabled(true);
					}
				}, roleId, UserSession.getUserInfo().getUserName(), name, gearId, serviceId);
			}else{
				// An empty name never reaches the length checks and sends no request.
				hintView.setText("区服名不能为空");
				hintView.setTextColor(0xffff7474);
				hintView.setVisibility(TextView.VISIBLE);
			}
		}
	}

	
}
