/*
 * Resizes a view in a RelativeLayout to the part of the window that the soft keyboard leaves
 * visible. addLayoutListener registers a global layout listener on the view's tree. On each layout
 * pass the listener measures the visible window frame and, when that height has changed, sets the
 * height in the saved LayoutParams and requests layout. removeLayoutListener detaches the listener
 * from the same view.
 */
package com.norlatro.layout.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SoftKeyboardResizer {
    private View targetView; // 需要随键盘调整高度的视图
    private RelativeLayout.LayoutParams layoutParams; // 原始视图的LayoutParams
    private int lastVisibleHeight; // 上次可见的视图高度
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener; // 布局监听器

    public SoftKeyboardResizer(View targetView) {
        this.targetView = targetView;
        // Params are kept only for RelativeLayout.LayoutParams; otherwise layoutParams stays null,
        // heights are never set, and only requestLayout runs.
        if (this.targetView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            this.layoutParams = (RelativeLayout.LayoutParams) this.targetView.getLayoutParams(); // 保存原始视图的LayoutParams
        }
    }

    // 调整布局以适应键盘
    private void adjustLayoutForKeyboard() {
        int visibleHeight = getVisibleHeight(); // 获取可见区域高度
        // lastVisibleHeight starts at 0, so the first pass always adjusts. Skipping unchanged
        // heights keeps the listener's own requestLayout from adjusting again on every pass.
        if (visibleHeight != lastVisibleHeight) {
            // 如果可见区域高度变化，调整视图高度以填充剩余屏幕空间
            int rootHeight = targetView.getRootView().getHeight(); // 根视图的高度
            int heightDiff = rootHeight - visibleHeight; // 根视图高度与可见区域高度的差距

            // 如果差距大于屏幕高度的1/4，则认为键盘已显示
            if (heightDiff > rootHeight / 4) {
                if (layoutParams != null) {
                    layoutParams.height = rootHeight - heightDiff; // 调整视图高度
                }
            } else {
                if (layoutParams != null) {
                    layoutParams.height = rootHeight; // 恢复视图高度
                }
            }

            targetView.requestLayout(); // 请求布局更新
            lastVisibleHeight = visibleHeight;
        }
    }

    // 获取可见区域高度
    private int getVisibleHeight() {
        Rect rect = new Rect();
        targetView.getWindowVisibleDisplayFrame(rect); // 获取可见区域矩形
        return rect.bottom - rect.top; // 可见区域高度
    }

    // 添加布局监听器
    public void addLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutForKeyboard(); // 布局变化时调整布局以适应键盘
            }
        };
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener); // 添加监听器
    }

    // 移除布局监听器
    public void removeLayoutListener() {
        if (layoutListener != null) {
            // The listener is removed from the tree of the view that registered it, and the field
            // is cleared so a second call does nothing.
            targetView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
