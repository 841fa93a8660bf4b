/*
 * Builds the account settings screen, choosing a landscape or portrait layout from the global
 * screen orientation and finding each widget by its resource name through ReflectResource. It
 * shows the bound phone number in masked form when the session has one. Each settings row opens a
 * new child fragment through the hosting Float$TransPluginActivity. The phone row also passes
 * BindPhoneFragment a callback that refreshes the displayed number after a successful bind.
 */
package com.norlatro.layout.account2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.TextFormatter;

public class AccountSettingFragment extends BaseFragment2 {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only SCREEN_LAND selects the landscape layout; every other orientation value falls
        // through to the portrait layout.
        if(AppConstants.screenOrientation== ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting_land");
        }else{
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_account_setting");
        }

        initBaseView();
        // initView finds every widget inside mContentView, so the layout has to be assigned before
        // it runs.
        initView();
        return mContentView;
    }

    public void initView() {
        // Widgets are found by name at runtime, so a layout whose view under one of these names
        // has a different type makes the cast throw ClassCastException.
        LinearLayout mResetPasswordLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_update_password");
        LinearLayout mBindPhoneLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_bing_phone");
        LinearLayout mRealNameLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_certification");
        LinearLayout mSafetyMoreLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_safety_more");
        TextView phoneNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_phone_num");


        // With no user or an empty bound phone, the field keeps whatever text the layout defines.
        if(UserSession.getUserInfo()!=null && !TextUtils.isEmpty(UserSession.getUserInfo().getBindingPhone())){
            phoneNumView.setText(TextFormatter.maskMiddleDigits(UserSession.getUserInfo().getBindingPhone()));
        }

        setTitleText("账号设置");
        // The cast assumes the host activity is always a Float$TransPluginActivity, which owns the
        // child fragment back stack.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });

        mResetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is created on every click, so no state carries over from an
                // earlier visit.
                UpdatePasswordFragment fr = new UpdatePasswordFragment();
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(fr);
            }
        });

        mBindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                // Shows the newly bound phone number once binding succeeds
                bindPhoneFragment.setActionCallBack(new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionScenes, Object iData) {
                        // BindPhoneFragment reports success with result code 1 and the new phone
                        // as a String, which is what makes this cast hold.
                        String bind_phone = (String) iData;
                        phoneNumView.setText(TextFormatter.maskMiddleDigits(bind_phone));
                    }
                });
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(bindPhoneFragment);
            }
        });
        mRealNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameFragment realNameFragment = new RealNameFragment();
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(realNameFragment);
            }
        });
        mSafetyMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SafetyFragment safetyFragment = new SafetyFragment();
                ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(safetyFragment);
            }
        });

    }

}
