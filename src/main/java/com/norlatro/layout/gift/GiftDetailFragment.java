/*
 * Shows one gift package: it loads the package details for the "giftId" argument, fills the name,
 * validity dates, optional content and redemption-method sections, and switches between a claim
 * button and the claim code. A claim goes through verifyAccount, which checks that the user has a
 * bound phone, then showBindPhonePage when there is none, then receiveGift. After a successful
 * claim the details are loaded again and the caller's resultCallback is told. Each of the three
 * request objects is cancelled before it is replaced and again in onDestroy, so a late callback
 * cannot act on a destroyed page.
 */
package com.norlatro.layout.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.account.UserInfoRequest;
import com.norlatro.layout.account.gift.GetGiftLoader;
import com.norlatro.layout.account.gift.GiftDetailsLoader;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.account2.BindPhoneFragment;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.util.notify.MixEventNotifier;

/**
 * 联运礼包详情页面
 *
 */
public class GiftDetailFragment extends BaseFragment2 {

    /**
     * Read from the arguments in onCreate and sent with both the details request and the claim
     * request.
     */
    private String giftId;// 礼包id

    private TextView giftNameText;
    private RelativeLayout codeLayout;
    private ImageView codeLayoutShade;
    private LinearLayout dateLayout;
    private ImageView dateLayoutShadow;
    private LinearLayout contentLayout;
    private ImageView contentLayoutShadow;
    private LinearLayout methodLayout;
    private ImageView methodLayoutShadow;
    private TextView codeText;
    private TextView dateText;
    private TextView contentText;
    private TextView methodText;
    private TextView getGiftButton;
    private ImageView getGiftShade;
    private Space space;

    private UserInfoRequest accountChecker;// 领取前查询用户信息
    private GetGiftLoader receiveTask;
    private GiftDetailsLoader detailTask;

    private ActionCallBack resultCallback;// 领取成功回调
    /**
     * Kept as a string and parsed with Integer.parseInt on every click and bind. The default "0"
     * means that, until details arrive, a click on the button opens the out-of-stock dialog
     * instead of starting a claim.
     */
    private String giftNumber = "0";//礼包的数量,0没有

    /**
     * Null until the first successful details load. The copy button does nothing while this is
     * null.
     */
    private GiftDetailsBean giftDetails; // 礼包详情数据
    /**
     * Held in a field so that both dialog buttons and onDestroy can dismiss the same instance.
     */
    private CommonDialog tipDialog;// 弹窗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before the fragment is created, as MyGiftFragment does,
        // or there is no id to load.
        giftId = getArguments().getString("giftId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout name depends on orientation, but both layouts must contain every widget name
        // that initView looks up.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            //横屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details_land");
        } else {
            //竖屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_details");
        }
        // The order matters: the view must exist before widgets are looked up, and initData is
        // called last because its callback writes into those widgets.
        initBaseView();
        initView();
        initData();
        return mContentView;
    }

    private void initView() {
        giftNameText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_show_gift_name");
        codeLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout");
        codeLayoutShade = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_layout_shade");
        dateLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout");
        dateLayoutShadow = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date_layout_shadow");
        methodLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout");
        methodLayoutShadow = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method_layout_shadow");
        contentLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout");
        contentLayoutShadow = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content_layout_shadow");

        codeText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_text");
        TextView copyButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_code_copy");
        dateText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_effective_date");
        contentText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_content");
        methodText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_method");
        getGiftButton = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_get_gift");
        getGiftShade=ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_get_gift_shade");
        space=ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_space");

        // The button has two roles, chosen from giftNumber. A count of zero opens a dialog whose
        // confirm button leads to customer service. Any other count starts the claim chain through
        // verifyAccount.
        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //0不可领取
                if (Integer.parseInt(giftNumber)==0){
                    tipDialog = new CommonDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n" +
                            "请联系客服申请补货", "联系客服", "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //联系客服
                            if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                                ServiceCenterManager.getInstance().openService(getActivity());
                            }
                            tipDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();
                        }
                    });
                    tipDialog.setCancelable(true);
                    tipDialog.setCanceledOnTouchOutside(true);
                    tipDialog.show();
                }else {
                    // 领取礼包
                    verifyAccount();
                }

            }
        });
        setTitleText("礼包详情");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一页
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        // Copies the code shown in codeText rather than the bean's key. receiveGift fills codeText
        // before the reload finishes, so the just-claimed code can be copied even while
        // giftDetails still holds the older data.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftDetails != null) {
                    DialogManager2.getInstance().showGiftCodeDialog(getContext(),
                            codeText.getText().toString(), giftDetails.getGiftMethod(), null);
                }
            }
        });
    }

    private void initData() {
        loadGiftDetails();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request still in flight leaves accountChecker non-null, because its callback
        // clears the field. The loading dialog it opened is therefore still showing and has to be
        // dismissed here.
        if (accountChecker != null) {
            accountChecker.cancelRequest();
            accountChecker = null;
            DialogManager2.getInstance().dismissLoadingDialog();
        }
        if (detailTask != null) {
            detailTask.cancelTask();
            detailTask = null;
        }
        if (receiveTask != null) {
            receiveTask.cancelTask();
            receiveTask = null;
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * 加载礼包详情
     */
    private void loadGiftDetails() {
        // Any earlier details request is cancelled so that an older response cannot overwrite a
        // newer one, for example the reload started by receiveGift.
        if (detailTask != null) {
            detailTask.cancelTask();
        }
        detailTask = new GiftDetailsLoader(getContext());
        showLoading();
        detailTask.loadGiftDetails(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // The loading state is cleared for every result. On failure, giftDetails,
                // giftNumber and the views keep their earlier values.
                hideEmptyLayout();
                if (resultCode == 1) {
                    giftDetails = (GiftDetailsBean) obj;
                    bindGiftDetails(giftDetails);
                }
            }
        });
    }

    /**
     * 展示礼包详情
     */
    private void bindGiftDetails(GiftDetailsBean detailsBean) {
        //礼包数量
        giftNumber= detailsBean.getGiftNumber();
        //礼包数量
        if (Integer.parseInt(giftNumber)==0){
            //不可以领取
            getGiftButton.setText("补货申请");
            //横屏
            if (AppConstants.screenOrientation==ScreenType.SCREEN_LAND){
                // Only the out-of-stock state has different styles by orientation: yellow in
                // landscape and gray in portrait. The claimable state uses the blue drawables in
                // both orientations.
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_radius_25"));
                getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_yellow"));
            }else {
                getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_25dp"));
                getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_gray_radius"));
            }
        }else {
            //可以领取
            getGiftButton.setText("领 取");
            getGiftButton.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_blue_radius_25"));
            getGiftShade.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_shadow_1"));
        }


        //礼包名称
        giftNameText.setText(detailsBean.getGiftName());
        // 有效日期
        dateText.setText(String.format("%s至%s", detailsBean.getGiftStartTime(), detailsBean.getGiftEndTime()));
        // The content and method sections, and their shadows, are hidden when their text is null
        // or empty, so a package without redemption steps shows no empty block.
        contentLayout.setVisibility(TextUtils.isEmpty(detailsBean.getGiftContent()) ? View.GONE : View.VISIBLE);
        methodLayout.setVisibility(TextUtils.isEmpty(detailsBean.getGiftMethod()) ? View.GONE : View.VISIBLE);
        methodLayoutShadow.setVisibility(TextUtils.isEmpty(detailsBean.getGiftMethod()) ? View.GONE : View.VISIBLE);
        contentLayoutShadow.setVisibility(TextUtils.isEmpty(detailsBean.getGiftContent()) ? View.GONE : View.VISIBLE);
        //礼包内容
        contentText.setText(detailsBean.getGiftContent());
        //礼包兑换方式
        methodText.setText(detailsBean.getGiftMethod());
        // A claimed package shows its key and hides the button. An unclaimed one hides the code
        // area, so the stock check above only affects what is seen while the package is unclaimed.
        if (detailsBean.isReceiveGift()) { // 已领取
            showReceivedState();
            codeText.setText(detailsBean.getGiftKey());
        } else {
            // 未领取
            showNotReceivedState();
        }
    }

    /**
     * 更改显示状态:未领取
     */
    private void showNotReceivedState() {
        // Only the code area and the button group (button, shade, space) are swapped between the
        // two states. The date section stays visible in both.
        codeLayout.setVisibility(View.GONE);
        codeLayoutShade.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);
        dateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.VISIBLE);
        getGiftShade.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
    }

    /**
     * 更改显示状态:已领取
     */
    private void showReceivedState() {
        codeLayout.setVisibility(View.VISIBLE);
        codeLayoutShade.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.VISIBLE);
        dateLayoutShadow.setVisibility(View.VISIBLE);
        getGiftButton.setVisibility(View.GONE);
        getGiftShade.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
    }

    /**
     * 校验账号等信息
     */
    private void verifyAccount() {
        // Any earlier lookup is cancelled so that two quick taps lead to a single claim attempt.
        if (accountChecker != null) {
            accountChecker.cancelRequest();
        }
        DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");

        accountChecker = new UserInfoRequest(getContext());

        accountChecker.loadUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Clearing the field here tells onDestroy that the request has finished and that
                // this callback has already dismissed the loading dialog.
                accountChecker = null;
                DialogManager2.getInstance().dismissLoadingDialog();
                // The claim goes ahead only when the lookup succeeds and returns a non-empty bound
                // phone. A failed lookup is handled like a missing phone and leads to the binding
                // page.
                if (resultCode == 1) {
                    UserInfo userInfo = (UserInfo) obj;
                    if (!TextUtils.isEmpty(userInfo.getBindingPhone())) {
                        receiveGift();
                        return;
                    }
                }
                showBindPhonePage();
            }
        });
    }

    /**
     * 显示手机绑定界面
     */
    private void showBindPhonePage() {
        BindPhoneFragment fragment = new BindPhoneFragment();
        // The bind page's callback starts the claim whatever result code it passes.
        fragment.setActionCallBack(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                receiveGift();
            }
        });
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
    }

    /**
     * 领取礼包
     */
    private void receiveGift() {
        // Cancelling the previous claim task keeps only one claim request for this page
        // outstanding.
        if (receiveTask != null) {
            receiveTask.cancelTask();
        }
        receiveTask = new GetGiftLoader(getContext());

        showLoading();
        receiveTask.receiveGift(giftId, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                hideEmptyLayout();
                // On success the page switches to the claimed state at once and shows the returned
                // key, then reloads details to refresh the count and other fields. After that it
                // notifies the opener and posts a "success" event. Failure only clears the loading
                // state.
                if (resultCode == 1) {
                    GetGiftBean bean = (GetGiftBean) obj;
                    showReceivedState();
                    codeText.setText(bean.getGiftKey());
                    //重新拉取礼包详情
                    loadGiftDetails();
                    // 领取成功回调
                    resultCallback.onActionResult(1, "");
                    MixEventNotifier.getInstance().postMessage("success");

                }
            }
        });
    }

    /**
     * This must be called before a claim can succeed, because receiveGift calls the callback
     * without a null check. MyGiftFragment sets it when it opens this page.
     */
    public void setResultCallback(ActionCallBack resultCallback) {
        this.resultCallback = resultCallback;
    }
}
