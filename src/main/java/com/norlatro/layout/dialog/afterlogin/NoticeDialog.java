/*
 * Builds one menu item and one H5SimpleView per notice in list order, so index i of notices,
 * menuViews and pageViews refers to the same notice. Every selection, whether from a menu tap, a
 * swipe in the ViewPager or the initial call for index 0, goes through selectNotice, which
 * restyles each menu item, tells each page whether it is the visible one and moves the pager.
 * dismiss tells all pages they are hidden before the base dismissal.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.widget.H5SimpleView;
import com.norlatro.layout.widget.NoticeMenuItemView;

import java.util.ArrayList;

/**
 * 登录后的公告：左侧（竖屏为上方）是公告标题列表，右侧是选中公告的网页。
 * 网页显示满设定的秒数后由 H5SimpleView 标记为已读。
 */
public class NoticeDialog extends BaseNothingDialog {

    /**
     * Owned by the caller but changed here: each notice gets its index and its selected flag
     * written.
     */
    private final ArrayList<NoticeInfo> notices;
    private final ArrayList<NoticeMenuItemView> menuViews = new ArrayList<NoticeMenuItemView>();
    private final ArrayList<H5SimpleView> pageViews = new ArrayList<H5SimpleView>();
    private ViewPager viewPager;

    public NoticeDialog(Context context, ArrayList<NoticeInfo> notices) {
        super(context);
        this.notices = notices;
    }

    @Override
    public View getContentView() {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_notice_land");
        } else {
            return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_notice");
        }
    }

    @Override
    public void initData2() {
        LinearLayout menuLayout = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_notice_menu");
        // 与 NoticeMenuItemView 的权重方向一致：横屏竖排，竖屏横排
        menuLayout.setOrientation(AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        viewPager = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_notice_pager");
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_notice_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissNoticeDialog();
            }
        });

        for (int i = 0; i < notices.size(); i++) {
            final NoticeInfo notice = notices.get(i);
            // The stored index lets the menu click listener map a notice back to its slot in the
            // three lists.
            notice.setPosition(i);
            NoticeMenuItemView menuView = new NoticeMenuItemView(mContext, notice);
            menuView.setMainMenuItemClickListener(new NoticeMenuItemView.MainMenuItemClickListener() {
                @Override
                public void onItemClick(NoticeInfo data) {
                    selectNotice(data.getPosition());
                }
            });
            menuLayout.addView(menuView);
            menuViews.add(menuView);
            pageViews.add(new H5SimpleView(mContext, notice.getTitle(), notice.getDetailUrl(), String.valueOf(notice.getNoticeId())));
        }
        // Keeps every page attached: with 3 notices the limit is 3, more than the 2 neighbours any
        // page can have, so no H5SimpleView is removed and re-added while swiping. Math.max keeps
        // the limit at least 1 when the list is empty.
        viewPager.setOffscreenPageLimit(Math.max(1, notices.size()));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A menu tap calls selectNotice, whose setCurrentItem can fire this listener; the second
        // call only sets the same state again.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectNotice(position);
            }
        });
        // With no notices nothing is selected and the pager stays empty.
        if (!notices.isEmpty()) {
            selectNotice(0);
        }
    }

    /**
     * 选中一条公告：切换列表样式和网页，只有可见的网页计时标记已读
     */
    private void selectNotice(int position) {
        // Walks every index, not just the old and new ones, so exactly one notice ends up selected
        // and only its page is told it is visible.
        for (int i = 0; i < notices.size(); i++) {
            boolean selected = i == position;
            notices.get(i).setSelected(selected);
            if (selected) {
                menuViews.get(i).selectStyle();
            } else {
                menuViews.get(i).unSelectStyle();
            }
            pageViews.get(i).viewPagePageChangeListener(selected);
        }
        // false turns off the scroll animation, so a jump between distant notices is immediate.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void dismiss() {
        // 停止未到时的已读计时
        for (H5SimpleView pageView : pageViews) {
            // Every page gets false, not only the selected one, before the base class dismisses.
            pageView.viewPagePageChangeListener(false);
        }
        super.dismiss();
    }
}
