/*
 * Shows a settings screen with one wired entry that starts account deregistration. A tap reloads
 * the user's info through UserInfoRequest. An account already marked cancelled is logged out with
 * auto-login off, and any other account is sent on to LogoutAccountFragment through the host
 * activity.
 */
package com.norlatro.layout.account2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.UserInfoRequest;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;

public class SafetyFragment extends BaseFragment2 {

    public SafetyFragment() {

    }

    /**
     * 检查账号注销状态
     */
    private void checkCancellationStatus(){
        DialogManager2.getInstance().showLoadingDialog(getContext(),"加载中...");
        // User info is fetched again on each tap instead of being read from the session.
        new UserInfoRequest(getContext()).loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                DialogManager2.getInstance().dismissLoadingDialog();
                // A failed load or a null result only dismisses the loading dialog, so the user
                // stays on this screen.
                if(code == 1 && result != null){
                    UserInfo userInfo = (UserInfo)result;
                    // Only the string "1" counts as cancelled; comparing against the literal copes
                    // with a null status, which opens the flow like any other value.
                    if("1".equals(userInfo.getCancellationStatus())){
                        //已注销
                        ChannelPrefs.getInstance(getContext()).saveBooleanKey(ChannelPrefs.isAutoLoginKey, false);
                        MixSDK.logoutAccount();
                    } else {
                        //未注销
                        LogoutAccountFragment fragment = new LogoutAccountFragment();
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                    }
                }
            }
        });
    }

    private void initView(){
        setTitleText("更多设置");
        LinearLayout accountLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_safety_logout_account");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCancellationStatus();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout follows the global orientation, and initView then looks up the entry row
        // inside mContentView.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND){
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_safety");
        }

        initBaseView();
        initView();
        return mContentView;
    }
}
