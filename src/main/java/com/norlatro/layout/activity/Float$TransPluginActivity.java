/*
 * Builds a menu from the float-ball config and shows the selected item's pages in one content
 * container. The config comes from the UserSession cache, or from FloatConfigTask when the cache
 * is empty. Pages live in mPages as a stack: selecting an item removes the whole stack,
 * goChildFragmentForword hides the top page and adds a new one, and goChildFragmentBack removes
 * the top and shows the page beneath. Pressing back on the bottom page closes the menu. Every
 * push, pop and removal sets the pages' user-visible hints by hand. While the menu is open, the
 * float window stays hidden and the protocol badge listener marks the personal item.
 */
package com.norlatro.layout.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.FloatConfigTask;
import com.norlatro.layout.account2.SettingFragment;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.gift.GiftHostFragment;
import com.norlatro.layout.h5.H5ContainerFragment;
import com.norlatro.layout.integral.IntegralContainerFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallbackManager2;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.servicename.WelfareCenterPage;
import com.norlatro.layout.widget.MainMenuItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 悬浮菜单：菜单项来自悬浮球配置（FloatItemInfo.module_type 决定打开的页面），右侧为当前菜单项的页面栈。
 * 子页面通过 goChildFragmentForword / goChildFragmentBack 进出，栈底页面返回时关闭菜单。
 */
public class Float$TransPluginActivity extends FragmentActivity {

    /** 打开菜单时选中的菜单项类型，不传时选中第一项 */
    public static final String KEY_MODULE_TYPE = "KEY_MODULE_TYPE";

    private LinearLayout mMenuLayout;
    /**
     * Container view id that every page added by goChildFragmentForword is placed in.
     */
    private int mContentId;
    /**
     * Both maps are keyed by module type, and LinkedHashMap keeps config order, so the first
     * inserted item is the default. If a module type repeats, the later view and item replace the
     * mapped ones, but both views stay in the layout.
     */
    private final LinkedHashMap<String, MainMenuItemView> mItemViews = new LinkedHashMap<String, MainMenuItemView>();
    private final LinkedHashMap<String, FloatItemInfo> mItems = new LinkedHashMap<String, FloatItemInfo>();
    /** 当前菜单项的页面栈，最后一个为可见页面 */
    private final ArrayList<Fragment> mPages = new ArrayList<Fragment>();
    /**
     * Set only when the config had to be fetched, and cancelled in onDestroy.
     */
    private FloatConfigTask mConfigTask;

    /**
     * 打开悬浮菜单，moduleType 为空时选中第一项
     */
    public static void open(Context context, String moduleType) {
        Intent intent = new Intent(context, Float$TransPluginActivity.class);
        intent.putExtra(KEY_MODULE_TYPE, moduleType);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 页面由菜单重新建立，不恢复系统保存的Fragment
        super.onCreate(null);
        // The SDK's orientation setting decides both the locked sensor orientation and whether the
        // landscape or portrait layout is inflated.
        boolean land = AppConstants.screenOrientation == ScreenType.SCREEN_LAND;
        setRequestedOrientation(land ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        View contentView = ReflectResource.getInstance(this).getLayoutView(land ? "mixsdk_activity_float_land" : "mixsdk_activity_float");
        setContentView(contentView);
        mMenuLayout = ReflectResource.getInstance(this).getWidgetView(contentView, "mixsdk_float_menu");
        // 横屏菜单竖排在侧边，竖屏菜单横排（与 MainMenuItemView 的权重方向一致）
        mMenuLayout.setOrientation(land ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Kept as an id because fragment transactions take a container id, not a view.
        mContentId = ReflectResource.getInstance(this).getWidgetViewID("mixsdk_float_content");
        ReflectResource.getInstance(this).getWidgetView(contentView, "mixsdk_float_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActivityStack.getInstance().addActivity(this);
        // 菜单打开时收起悬浮球，关闭时再显示
        DialogHelper.getInstance().hideFloatWindow();
        // 协议更新提示：设置菜单项的红点
        CallbackManager2.getInstance().setProtocolBadgeListener(new CallbackManager2.ShowListener() {
            @Override
            public void onShow(int visibility) {
                setRedIvIsVisibility(FloatItemInfo.TYPE_PERSONAL, visibility);
            }
        });

        // A cached config that has float-ball items is used at once. Otherwise the config is
        // loaded asynchronously and the menu is built in its callback.
        FloatInfoResponse config = UserSession.getFloatInfoResponse();
        if (config != null && config.getFloatBallAnother() != null) {
            initMenu(config);
        } else {
            mConfigTask = new FloatConfigTask(this);
            mConfigTask.loadFloatConfig(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // A failure, a null result or a response without float-ball items closes the
                    // activity, since there would be no menu to show.
                    if (code == 1 && data != null && ((FloatInfoResponse) data).getFloatBallAnother() != null) {
                        initMenu((FloatInfoResponse) data);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private void initMenu(FloatInfoResponse config) {
        // The layout and both maps are cleared first, so building the menu again leaves no old
        // entries behind.
        mMenuLayout.removeAllViews();
        mItemViews.clear();
        mItems.clear();
        for (FloatItemInfo item : config.getFloatBallAnother()) {
            // Items without a module type are skipped, because the type is both the map key and
            // what decides the page.
            if (item == null || TextUtils.isEmpty(item.getModuleType())) {
                continue;
            }
            MainMenuItemView itemView = new MainMenuItemView(this, item);
            itemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(FloatItemInfo data) {
                    openMainItem(data);
                }
            });
            itemView.reSetItemMenuStyle();
            mMenuLayout.addView(itemView);
            mItemViews.put(item.getModuleType(), itemView);
            mItems.put(item.getModuleType(), item);
        }
        // If every item was skipped, the activity closes instead of showing an empty menu.
        if (mItems.isEmpty()) {
            finish();
            return;
        }
        // The requested type is looked up among the items that were built. A null extra or a type
        // missing from the config falls back to the first item in config order; for example,
        // KEY_MODULE_TYPE "99" with no such item opens the first menu entry.
        FloatItemInfo first = mItems.get(getIntent().getStringExtra(KEY_MODULE_TYPE));
        openMainItem(first != null ? first : mItems.values().iterator().next());
    }

    /**
     * 选中菜单项并打开它的页面；客服中心的页面由 ServiceCenterManager 按客服类型打开
     */
    private void openMainItem(FloatItemInfo item) {
        // Selecting first clears the previous item's page stack, so the new page becomes the
        // bottom page.
        selectItem(item.getModuleType());
        if (FloatItemInfo.TYPE_SERVICE.equals(item.getModuleType())) {
            // The service item pushes no page, so the stack stays empty and a later back press
            // closes the menu.
            ServiceCenterManager.getInstance().openService(this);
            return;
        }
        Fragment page = createPage(item);
        // An unhandled module type returns null: the item is highlighted but no page opens.
        if (page != null) {
            goChildFragmentForword(page);
        }
    }

    private Fragment createPage(FloatItemInfo item) {
        String type = item.getModuleType();
        Bundle args = new Bundle();
        Fragment page;
        if (FloatItemInfo.TYPE_PERSONAL.equals(type)) {
            page = new SettingFragment();
        } else if (FloatItemInfo.TYPE_GIFT.equals(type)) {
            page = new GiftHostFragment();
        } else if (FloatItemInfo.TYPE_WELFARE.equals(type)) {
            page = new WelfareCenterPage();
        } else if (FloatItemInfo.TYPE_INTEGRAL.equals(type)) {
            page = new IntegralContainerFragment();
            args.putString("KEY_URL", item.getLinkUrl());
            args.putString("KEY_TITLE", item.getModuleName());
        } else if (FloatItemInfo.TYPE_ZQ.equals(type) || FloatItemInfo.TYPE_ZX.equals(type) || FloatItemInfo.TYPE_CUSTOM.equals(type)) {
            page = new H5ContainerFragment();
            args.putString("KEY_URL", item.getLinkUrl());
            args.putString("KEY_TITLE", item.getModuleName());
            // 在线时长按菜单项类型统计
            args.putInt("KEY_FROM_WHERE", Integer.parseInt(type));
            // These flags are passed to H5ContainerFragment; KEY_PORT is true for every
            // orientation other than landscape.
            args.putBoolean("KEY_SHOW_CLOSE_ALL", false);
            args.putBoolean("key_isshowinmain", true);
            args.putBoolean("KEY_PORT", AppConstants.screenOrientation != ScreenType.SCREEN_LAND);
        } else {
            return null;
        }
        page.setArguments(args);
        return page;
    }

    /**
     * 切换选中样式并清空页面栈
     */
    private void selectItem(String moduleType) {
        // Every item view is restyled, so only the matching item shows as selected. An unknown
        // type leaves every item unselected.
        for (String type : mItemViews.keySet()) {
            if (type.equals(moduleType)) {
                mItemViews.get(type).reSetItemMenuStyleToTrue();
            } else {
                mItemViews.get(type).reSetItemMenuStyle();
            }
        }
        if (!mPages.isEmpty()) {
            // All stacked pages are removed in one transaction, and each page's visible hint is
            // turned off before its removal.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : mPages) {
                page.setUserVisibleHint(false);
                transaction.remove(page);
            }
            // commitAllowingStateLoss lets this run even after the state has been saved. That is
            // acceptable here because onCreate never restores fragments.
            transaction.commitAllowingStateLoss();
            mPages.clear();
        }
    }

    /**
     * 切到某个菜单项，没有该菜单项时返回false。
     * 客服中心（"6"）只切换并清空页面，由调用者打开客服页面（ServiceCenterManager.openService）
     */
    public boolean selectMainItemPage(String moduleType) {
        // Only items built from the config can be selected. An unknown type returns false and
        // changes nothing.
        FloatItemInfo item = mItems.get(moduleType);
        if (item == null) {
            return false;
        }
        if (FloatItemInfo.TYPE_SERVICE.equals(moduleType)) {
            selectItem(moduleType);
        } else {
            openMainItem(item);
        }
        return true;
    }

    /**
     * 打开子页面，盖在当前页面上；页面栈为空时作为栈底页面
     */
    public void goChildFragmentForword(Fragment fragment) {
        // Ignored while the activity is finishing, so no page is added to a closing activity.
        if (isFinishing()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The current top is hidden rather than removed, so going back can show it again with its
        // state intact.
        if (!mPages.isEmpty()) {
            Fragment top = mPages.get(mPages.size() - 1);
            top.setUserVisibleHint(false);
            transaction.hide(top);
        }
        transaction.add(mContentId, fragment);
        transaction.commitAllowingStateLoss();
        // The new page is marked visible and pushed, so the last entry of mPages is always the
        // visible page.
        fragment.setUserVisibleHint(true);
        mPages.add(fragment);
    }

    /**
     * 返回上一个页面，栈底页面返回时关闭菜单
     */
    public void goChildFragmentBack() {
        // With zero or one page there is nothing to go back to, for example on the first page of
        // an item or after the service item, which pushes none.
        if (mPages.size() <= 1) {
            finish();
            return;
        }
        // The top page is popped and its hint cleared, then one transaction removes it and shows
        // the page below.
        Fragment top = mPages.remove(mPages.size() - 1);
        top.setUserVisibleHint(false);
        Fragment below = mPages.get(mPages.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(top).show(below).commitAllowingStateLoss();
        below.setUserVisibleHint(true);
    }

    /**
     * 菜单项右上角红点
     */
    public void setRedIvIsVisibility(String moduleType, int visibility) {
        // Types that are not in the menu are ignored, so the badge listener can fire before
        // initMenu runs or when the config has no personal item.
        MainMenuItemView itemView = mItemViews.get(moduleType);
        if (itemView != null) {
            itemView.getIvRedView().setVisibility(visibility);
        }
    }

    @Override
    public void onBackPressed() {
        // System back walks the page stack instead of closing the menu at once.
        goChildFragmentBack();
    }

    @Override
    protected void onDestroy() {
        // 页面仍挂在菜单上时结束可见（上报在线时长）
        for (Fragment page : mPages) {
            page.setUserVisibleHint(false);
        }
        mPages.clear();
        super.onDestroy();
        // Cancels the config load started in onCreate, if there was one.
        if (mConfigTask != null) {
            mConfigTask.cancelTask();
        }
        // Unbinds the badge listener set in onCreate, which refers to this activity.
        CallbackManager2.getInstance().setProtocolBadgeListener(null);
        ActivityStack.getInstance().removeActivity(this);
        // 仍在登录状态时恢复悬浮球（退出登录时不再显示）
        if (!isChangingConfigurations() && MixSDK.isLogin()) {
            // The SDK context is used first; this activity is only the fallback when that context
            // is null.
            DialogHelper.getInstance().showFloatWindow(MixSDK.getContext() != null ? MixSDK.getContext() : this);
        }
    }
}
