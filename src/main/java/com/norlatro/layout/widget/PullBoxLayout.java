/*
 * Shows a dropdown popup listing PullBoxInfo messages, with a problem variant and a
 * feedback-record variant that differ in layouts, sizing, row gravity and show offsets. init
 * inflates the container once, setListData rebuilds every row from a list and sizes the container
 * to fit them, and show positions the popup under an anchor. Clicking a row passes its item and
 * index to the listener and closes the popup. The public isShow flag is set in the four-argument
 * showAsDropDown, which PopupWindow's shorter overloads call, and cleared in dismiss.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.util.DensityUtils;

import java.util.List;

public class PullBoxLayout extends PopupWindow {
    /**
     * Fixed at construction; it selects the layout in init and the sizing, gravity and offsets
     * used later.
     */
    private final boolean isProblemPull;
    private LinearLayout linearLayout;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    public boolean isShow = false;


    public PullBoxLayout(Context context, boolean isProblemPull) {
        // WRAP_CONTENT lets the popup take its size from the container, whose width and height
        // setListData sets explicitly.
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        this.isProblemPull = isProblemPull;
        init();
    }

    @Override
    public void dismiss() {
        // Row clicks also come through here, so the flag is cleared on every dismiss made through
        // this class.
        isShow = false;
        super.dismiss();
    }

    public interface OnItemClickListener {
        public void callback(PullBoxInfo info, int position);
    }

    public void init() {
        setOutsideTouchable(false);
        setTouchable(true);
        View view;
        if (isProblemPull) {
            view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_problem_pull_box");
        } else {
            if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box_land");
            } else {
                view = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_layout_feedback_record_pull_box");
            }
        }
        // If the inflated layout has no view with this name, linearLayout stays null and
        // setListData does nothing.
        linearLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(view, "mixsdk_pull_box_layout");
        setContentView(view);
        setAnimationStyle(ReflectResource.getInstance(mContext).getAnimId("mixsdk_popmenu_animation"));
    }

    /**
     * 设置内容数据
     *
     * @param listData
     */
    public void setListData(final List<PullBoxInfo> listData, int width, int height) {
        // Views from earlier calls are removed first, so every call rebuilds the list from
        // scratch; listData must be non-null.
        if (linearLayout != null) {
            //清除之前的子view
            linearLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams;
            if (isProblemPull) {
                layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                layoutParams.width = width;
                // height is the height of one row: for example, 40 px and 3 items give 120 px.
                layoutParams.height = height * listData.size();
                linearLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                int extraDp = AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 10 : 6;
                layoutParams.width = width + DensityUtils.dip2px(mContext, extraDp);
                // The feedback-record variant adds padding. At density 2 in landscape, a width of
                // 200 and three 40 px rows give 200 + 20 = 220 by 120 + 20 = 140.
                layoutParams.height = height * listData.size() + DensityUtils.dip2px(mContext, 10);
                linearLayout.setLayoutParams(layoutParams);
            }
            // A new row layout is inflated for each item. Its width is set to exactly width, so
            // any extra width on the container is left empty around the rows.
            for (int i = 0; i < listData.size(); i++) {
                View cookieView;
                if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    cookieView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box_land");
                } else {
                    cookieView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pull_box");
                }
                final LinearLayout ll_line = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(cookieView, "mixsdk_item_pull_box_layout");
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_line.getLayoutParams();
                layoutParams1.width = width;
                ll_line.setLayoutParams(layoutParams1);
                // Problem rows are left-aligned; record rows are centered.
                ll_line.setGravity(isProblemPull ? Gravity.START : Gravity.CENTER);
                TextView textMessage = (TextView) ReflectResource.getInstance(mContext).getWidgetView(cookieView, "mixsdk_message");
                if (!isProblemPull && AppConstants.screenOrientation == ScreenType.SCREEN_PORT) {
                    //竖屏时调整消息文字的高度和字号
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) textMessage.getLayoutParams();
                    layoutParams2.height = DensityUtils.dip2px(mContext, 35);
                    textMessage.setLayoutParams(layoutParams2);

                    textMessage.setTextSize(16);
                }
                View viewLine = ReflectResource.getInstance(mContext).getWidgetView(cookieView, "mixsdk_divider");

                // INVISIBLE hides the last divider but keeps its space, so every row stays the
                // same height.
                if (i == listData.size() - 1) {
                    //最后一个 line不显示
                    viewLine.setVisibility(View.INVISIBLE);
                }
                // Selected items use the blue color resource, and the rest use the gray one.
                textMessage.setTextColor(ReflectResource.getInstance(mContext).getColor(listData.get(i).isSelect() ? "mixsdk_color_blue_4894ff" : "mixsdk_color_gray_919399"));
                textMessage.setText(listData.get(i).getMessage());
                // The click handler reads listData at click time, so the caller's list must still
                // have this index when the row is tapped.
                final int position = i;
                cookieView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a click neither reports the item nor closes the
                        // popup.
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.callback(listData.get(position), position);
                            dismiss();
                        }
                    }
                });
                linearLayout.addView(cookieView);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Offsets are given in dp and converted to pixels; a negative x moves the popup left of the
     * anchor's left edge.
     */
    public void show(View anchor) {
        if (isProblemPull) {
            int offsetY = AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 7 : 5;
            showAsDropDown(anchor, 0, DensityUtils.dip2px(mContext, offsetY));
        } else {
            int offsetX = AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? -5 : -3;
            int offsetY = AppConstants.screenOrientation == ScreenType.SCREEN_LAND ? 7 : 3;
            showAsDropDown(anchor, DensityUtils.dip2px(mContext, offsetX), DensityUtils.dip2px(mContext, offsetY));
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The flag is set before super shows the popup.
        isShow = true;
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
