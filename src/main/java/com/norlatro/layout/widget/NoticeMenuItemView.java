/*
 * Shows one notice as a list row: it inflates a landscape or portrait layout, puts the notice
 * title in it, and reports clicks on that layout to an optional listener along with the
 * NoticeInfo. Both constructors run initView before initListener, because the click listener is
 * attached to the contentView that initView inflates. The caller shows selection by calling
 * selectStyle or unSelectStyle, which swap this row's own background.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;

/**
 * 公告的列表item
 */
public class NoticeMenuItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    View contentView;
    private NoticeInfo mData;
    private TextView mTvTitle;
    private TextView mTvBorder;
    MainMenuItemClickListener mainMenuItemClickListener;

    public interface MainMenuItemClickListener {
        public void onItemClick(NoticeInfo id);
    }

    /**
     * data may be null; the title then keeps whatever text the inflated layout gives it.
     */
    public NoticeMenuItemView(Context context, NoticeInfo data) {
        super(context);
        mContext = context;
        mData = data;
        initView();
        initListener();
    }

    public NoticeMenuItemView(Context context, AttributeSet attrs, NoticeInfo data) {
        super(context, attrs);
        mContext = context;
        mData = data;
        initView();
        initListener();
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    private void initView() {
        // The orientation is read once, at construction, so a later change to
        // AppConstants.screenOrientation does not re-inflate an existing row.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_notice_menuitem_land", this);
        } else {
            contentView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_notice_menuitem", this);
        }
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_adapter_item_name");
        mTvBorder = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_tv_border");

        LinearLayout.LayoutParams itemLayoutParams;
        // Weight 1 on the zero-sized axis makes rows share the parent equally: in landscape they
        // split its height, and in portrait they split its width (for example, three portrait rows
        // each take a third). This works only when the parent is a LinearLayout with the matching
        // orientation.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        } else {
            itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        }
        setLayoutParams(itemLayoutParams);
        if (mData != null) {
            mTvTitle.setText(mData.getTitle());
        }
    }

    public TextView getTvBorder() {
        return mTvBorder;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public void onClick(View v) {
        // Only contentView registers this listener, so its own clicks pass this check; the
        // listener receives the NoticeInfo given at construction, which may be null.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    /**
     * The background is set on this outer view, not on contentView.
     */
    public void unSelectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_transparent"));
    }

    public void selectStyle() {
        setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_notice_select_land"));
    }

}
