/*
 * Builds the SDK's settings screen inside its floating panel. It inflates a landscape or portrait
 * layout by name and looks up each widget by resource name. It then shows the SDK and patch
 * version, asks the server which protocols are new to set the red dots, and measures the cache
 * size on a worker thread. Row taps open account settings, load and open the user agreement or
 * privacy policy page, clear the image cache and the saved account, or ask the server for a newer
 * patch version. Red dot visibility is the shared state that hideRedPointIfRead reads to clear the
 * outer badge.
 */
package com.norlatro.layout.account2;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.Constants;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.Protocol;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.web2.CommonWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackManager2;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.manager.ProtocolRecordManager;
import com.norlatro.layout.account.AgreementTask;
import com.norlatro.layout.account.UserInfoRequest;
import com.norlatro.layout.model.patch.PatchVersionRequest;
import com.norlatro.layout.util.FileUtils;

import java.io.File;

/**
 * Serves as the single click listener for all five rows; onClick tells them apart by comparing
 * view ids.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener{
   
	LinearLayout accountSettingLayout; 
	RelativeLayout agreementLayout; //用户协议
	RelativeLayout privacyLayout; //隐私政策
	RelativeLayout clearCacheLayout; //清除缓存 
    RelativeLayout versionLayout; //当前版本
    
    TextView versionText;  //版本号
    TextView cacheSizeText;  //清理大小
    
    /**
     * These red dots' visibility is read back by hideRedPointIfRead, so GONE here means the user
     * has nothing left to read for that item.
     */
    ImageView agreementRedPoint; //用户协议更新标志
    ImageView privacyRedPoint; //隐私政策更新标志
    ImageView versionRedPoint; //版本更新标志
    
    TextView accountItemText; //账号设置
    TextView aboutItemText; //关于
    TextView accountSettingLabel; //账号设置
    TextView agreementLabel; //用户协议
    TextView privacyLabel; //隐私协议
    TextView clearCacheLabel; //清除缓存
    TextView versionLabel; //版本号
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is picked by the global orientation setting, so both layouts must define
        // every widget name that initView looks up.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_setting");
        }
        // Order matters: initView fills the row fields from mContentView, and initListener
        // attaches listeners to those fields, so swapping them would dereference null views.
        initBaseView();
        initView();
        initListener();
        return mContentView;
    }
    
    private void initListener(){
    	// Back navigation relies on the host activity being Float$TransPluginActivity; it pops
    	// this child fragment rather than finishing the activity.
    	setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
			}
		});
    	accountSettingLayout.setOnClickListener(this);
    	agreementLayout.setOnClickListener(this);
    	privacyLayout.setOnClickListener(this);
    	clearCacheLayout.setOnClickListener(this);
    	versionLayout.setOnClickListener(this);
    }
    
    private void initView() {
        // Each lookup resolves a resource name against mContentView through ReflectResource, so
        // this needs onCreateView to have set mContentView first.
        accountSettingLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_account_setting");
        accountItemText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_setting_tv_item_account");
        aboutItemText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_setting_tv_item_about");
        accountSettingLabel = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_account_setting_label");
        agreementLabel = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_agreement_label");
        privacyLabel = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_privacy_label");
        clearCacheLabel = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_clear_label");
        versionLabel = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_version_label");

        agreementLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_agreement");
        privacyLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_privacy");
        clearCacheLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_clear_cache");
        versionLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_item_version");
        versionText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sdk_version");
        cacheSizeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_tv_sdk_cache_size_clear_cache");
        agreementRedPoint = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_agreement");
        privacyRedPoint = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_privacy");
        versionRedPoint = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_right_redpoint_version");
        setTitleText("设置");
        //设置SDK版本号
        String patch_version = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
        if (TextUtils.isEmpty(patch_version)) {
            patch_version = FixVersionConstants.SDK_VERSION;
        } else {
            try {
                // Versions are compared part by part as whole numbers, so "1.10" counts as higher
                // than "1.9".
                if (compareVersion(patch_version, FixVersionConstants.SDK_VERSION) < 0) {
                    patch_version = FixVersionConstants.SDK_VERSION;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The SDK part is fixed at "2.8" here, so a patch of "3.1" displays as "V2.8(F3.1)".
        versionText.setText(String.format("V%s(F%s)", "2.8", patch_version));
        versionText.setVisibility(View.VISIBLE);
        // Both loads finish asynchronously; the protocol request shows a loading dialog that its
        // callback dismisses.
        loadProtocolState();
        loadCacheSize();
    }

    /**
     * 查看隐私政策
     */
    private void showPrivacyPolicy() {
        //加载隐私政策
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
        AgreementTask model = new AgreementTask(getContext());
        // Type code 3 selects the privacy policy. Success means result code 1 with an
        // AgreementInfo, whose URL is opened in a CommonWebFragment.
        model.requestAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if (resultCode == 1 && data != null) {
                    final AgreementInfo agreementBean = (AgreementInfo) data;
                    CommonWebFragment agreementFragment = new CommonWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "隐私政策");
                    bundle.putString("url", agreementBean.getUrl());
                    agreementFragment.setArguments(bundle);
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(agreementFragment);
                    // The read time is stored under key "4" for the privacy policy and "5" for the
                    // user agreement, paired with the server's update time for that document.
                    ProtocolRecordManager.getInstance().saveReadTime(getContext(), "4", agreementBean.getUpdatedAt());
                    privacyRedPoint.setVisibility(View.GONE);
                    // This must run after the dot is set to GONE, because it checks both dots'
                    // current visibility.
                    hideRedPointIfRead();
                } else {
                    String msg = "(MixSDK)隐私政策信息加载失败，请稍后重试";
                    // A server message replaces the default text only when data is a non-empty
                    // String; any other failure shows the default toast.
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        msg = String.valueOf(data);
                    }
                    ToastUtils.show(msg);
                }
            }
        }, 3);
    }

    /**
     * 查看用户协议
     */
    private void showUserAgreement() {
        //加载协议内容
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
        AgreementTask model = new AgreementTask(getContext());
        // Type code 1 selects the user agreement. Unlike the privacy page, it opens in a
        // WebFragment with the close button flag set.
        model.requestAgreement(new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                if (resultCode == 1 && data != null) {
                    final AgreementInfo agreementBean = (AgreementInfo) data;
                    WebFragment agreementFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "用户协议");
                    bundle.putString("url", agreementBean.getUrl());
                    bundle.putBoolean("is_show_close_btn", true);
                    agreementFragment.setArguments(bundle);
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(agreementFragment);
                    ProtocolRecordManager.getInstance().saveReadTime(getContext(), "5", agreementBean.getUpdatedAt());
                    agreementRedPoint.setVisibility(View.GONE);
                    hideRedPointIfRead();
                } else {
                    String msg = "(MixSDK)用户协议信息加载失败，请稍后重试";
                    if (data instanceof String && !TextUtils.isEmpty((String) data)) {
                        msg = String.valueOf(data);
                    }
                    ToastUtils.show(msg);
                }
            }
        }, 1);
    }

    /**
     * 获取用户协议与隐私政策的更新标志
     */
    private void loadProtocolState() {
        // The dialog shown here is dismissed in the callback on both success and failure.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
        UserInfoRequest model = new UserInfoRequest(getActivity());
        model.loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                DialogManager2.getInstance().dismissLoadingDialog();
                // Both dots start hidden, and only a successful UserInfo carrying a new protocol
                // can show them. For example, user "1" with privacy "0" shows only the agreement
                // dot.
                int showUser = View.GONE;
                int showPrivacy = View.GONE;
                if (resultCode == 1 && data != null && data instanceof UserInfo
                        && ((UserInfo) data).getNewProtocol() != null) {
                    UserInfo userInfo = (UserInfo) data;
                    Protocol protocol = userInfo.getNewProtocol();
                    showUser = "1".equals(protocol.getUser()) ? View.VISIBLE : View.GONE;
                    showPrivacy = "1".equals(protocol.getPrivacy()) ? View.VISIBLE : View.GONE;
                    agreementRedPoint.setVisibility(showUser);
                } else {
                    agreementRedPoint.setVisibility(View.GONE);
                }
                // Set outside the branch so that failure also hides the privacy dot, since
                // showPrivacy is still GONE in that case.
                privacyRedPoint.setVisibility(showPrivacy);
            }
        });
    }

    private void loadCacheSize() {
        // The no-argument Handler binds to the calling thread's Looper, here the UI thread, so the
        // size text is set on the main thread while the worker only measures.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                cacheSizeText.setText((String) msg.obj);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cachePath = "";
                // Android 10 及以上使用应用专属文档目录
                if (Build.VERSION.SDK_INT >= 29) {
                    cachePath = MixSDK.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + Constants.LOG_PIC_PATH;
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // SD卡可用
                    cachePath = MixSDK.getApplicationContext().getExternalCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
                } else {
                    cachePath = MixSDK.getApplicationContext().getCacheDir().getPath() + File.separator + Constants.LOG_PIC_PATH;
                }
                long dbSize = 0;
                long logSize = 0;
                // If measuring the database fails, dbSize stays 0 and the folder size alone is
                // still reported.
                try {
                    dbSize = FileUtils.getFileSize(MixSDK.getApplicationContext().getDatabasePath("NorlaTroSDK_SY.db").getAbsoluteFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logSize = FileUtils.getFolderSize(new File(cachePath));
                // The displayed figure is the database file plus the whole log picture folder,
                // formatted by FileUtils.formatSize.
                long totalSize = dbSize + logSize;
                Message message = mHandler.obtainMessage();
                message.obj = FileUtils.formatSize(totalSize);
                mHandler.sendMessage(message);
            }
        }).start();
    }
    /**
     * 清除缓存
     */
    private void clearCache() {
        // The dialog is shown before the worker starts and is dismissed only by mHandlerClear once
        // the work has posted its message.
        DialogManager2.getInstance().showLoadingDialog(getContext(), "清理中");
        final Handler mHandlerClear = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogManager2.getInstance().dismissLoadingDialog();
                String emptyCache = "0M";
                cacheSizeText.setText(emptyCache);
                ToastUtils.show("(MixSDK)清除成功");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing goes through ImageLoader's own clearCache, so only what that loader
                // manages is removed from disk.
                ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
                imageLoader.clearCache(getContext(), false);
                // This also removes the current session's account from the local account store, so
                // clearing the cache forgets that saved login.
                new AccountStore(getContext()).removeAccount(UserSession.getUserInfo().getAccount());
                // The message is posted with a 100 ms delay. The handler then sets the size to
                // "0M" and shows the success toast without checking what was actually removed.
                mHandlerClear.sendEmptyMessageDelayed(1, 100);
            }
        }).start();
    }
    /**
     *  当用户没有有需要查阅的强制阅读协议时，隐藏红点
     */
    private void hideRedPointIfRead() {
        // Listeners are notified only when both dots are GONE, and each is called only if one is
        // registered with CallbackManager2.
        if (privacyRedPoint.getVisibility() ==View.GONE && agreementRedPoint.getVisibility() == View.GONE) {
            if (CallbackManager2.getInstance().getProtocolTipListener() != null) {
                CallbackManager2.getInstance().getProtocolTipListener().onShow(View.GONE);
            }
            if (CallbackManager2.getInstance().getProtocolBadgeListener() != null) {
                CallbackManager2.getInstance().getProtocolBadgeListener().onShow(View.GONE);
            }
        }
    }
    /**
     * Splits both strings on dots and compares the parts as integers from left to right, returning
     * -1, 0 or 1. For example, "2.8.1" against "2.10" stops at the second part, where 8 < 10, and
     * returns -1. A non-numeric part throws NumberFormatException, which callers catch.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "2.8" and "2.8.0" compare as equal.
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by id against the looked-up fields, so an id shared between rows would
        // always hit the first matching branch.
        int viewId = view.getId();
        if (viewId == accountSettingLayout.getId()) {
        	AccountSettingFragment accountSettingFragment = new AccountSettingFragment();
            ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(accountSettingFragment);
        } else if (viewId == agreementLayout.getId()) {
        	showUserAgreement();
        } else if (viewId == privacyLayout.getId()) {
        	showPrivacyPolicy();
        } else if (viewId == clearCacheLayout.getId()) {
        	clearCache();
        } else if (viewId == versionLayout.getId()) {
            //检查补丁版本
            String patch_version = FixSharedPreferences.getInstance(getContext()).loadKey("patch_version_sdk_updata");
            // This uses the same fallback as initView, so the server is sent the same patch
            // version that the label shows.
            if (TextUtils.isEmpty(patch_version)) {
                patch_version = FixVersionConstants.SDK_VERSION;
            } else {
                try {
                    if (compareVersion(patch_version, FixVersionConstants.SDK_VERSION) < 0) {
                        patch_version = FixVersionConstants.SDK_VERSION;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PatchVersionRequest patchVersionRequest = new PatchVersionRequest(getContext());
            // The request sends the fixed SDK version "2.8" and the current patch version. Only
            // result code 1 updates the label, with the returned patch string; any other result
            // leaves the label as it was.
            patchVersionRequest.checkPatchVersion(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    if (resultCode == 1) {
                        String patchVersionSdk = (String) data;
                        versionText.setText(String.format("V%s(F%s)", "2.8", patchVersionSdk));
                    }
                }
            }, "2.8", patch_version);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, each label is invalidated so it redraws. The null checks
        // are needed because this hint can arrive before onCreateView has looked the views up.
        if (isVisibleToUser) {
            if (accountItemText != null) {
                accountItemText.invalidate();
            }
            if (aboutItemText != null) {
                aboutItemText.invalidate();
            }

            if (accountSettingLabel != null) {
                accountSettingLabel.invalidate();
            }

            if (agreementLabel != null) {
                agreementLabel.invalidate();
            }

            if (privacyLabel != null) {
                privacyLabel.invalidate();
            }

            if (clearCacheLabel != null) {
                clearCacheLabel.invalidate();
            }

            if (versionLabel != null) {
                versionLabel.invalidate();
            }
        }
    }
    
}
