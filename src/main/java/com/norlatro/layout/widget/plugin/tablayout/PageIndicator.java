/*
 * A contract for an indicator driven by a ViewPager. Because it extends OnPageChangeListener, each
 * implementation can also take the pager's page events, and setViewPager accepts an optional
 * starting page.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.support.v4.view.ViewPager;

/**
 * 与 ViewPager 绑定的页面指示器，自身注册为 ViewPager 的页面监听
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean smoothScroll);

    /**
     * 页面事件在指示器处理后转发给该监听
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 适配器数据变化后重建指示器
     */
    void notifyDataSetChanged();
}
