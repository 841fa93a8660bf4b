/*
 * Adds the Pullable checks to ListView for a pull-to-refresh container, and can report scroll
 * direction to one SimpleScrollListener. Direction comes from comparing each first-visible
 * position with the last one recorded in mTempPosition. Pull-up can be turned off with
 * setCanLoadMore.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norlatro.layout.main.MixSDK;

/**
 * 带下拉刷新的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    private boolean isCanLoadMore = true;

    public PullableListView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    /**
     * 监听ListView滚动的接口
     */
    public interface SimpleScrollListener {

        /**
         * 向下滚动
         */
        public void scrollDown();

        /**
         * 向上滚动
         */
        public void scrollUp();

        /**
         * 滚动到第一个Item
         */
        public void scrollToFirstItem();
    }

    /**
     * 滚动监听接口实例
     */
    private SimpleScrollListener simpleScrollListener;

    /**
     * 滚动条的滚动状态监听
     */
    private void addScrollListener() {
        // Replaces any OnScrollListener set on the list earlier. Scroll state changes are ignored.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 一屏展示的Item个数
                if (firstVisibleItem == 0 && onePageShowItemNum == 0) {
                    // Captured once, the first time a callback arrives at the top with a non-zero
                    // count. After that the field is no longer zero, so later values do not change
                    // it.
                    onePageShowItemNum = visibleItemCount;
                }

                // Callbacks with the same first item fire nothing, so each notice marks a change
                // in the first visible row.
                if (mTempPosition == firstVisibleItem) {
                    return;
                }

                // For example, moving from 2 to 6 gives +4, which calls scrollDown. Moving from 6
                // to 1 gives -5, which calls scrollUp. Moving from 1 to 0 calls scrollToFirstItem.
                int scrollY = firstVisibleItem - mTempPosition;
                if (scrollY > 0) {// 向下滑动
                    mTempPosition = firstVisibleItem;
                    if (simpleScrollListener != null) {
                        simpleScrollListener.scrollDown();
                    }
                } else if (scrollY < 0) {// 向上滑动
                    mTempPosition = firstVisibleItem;
                    if (firstVisibleItem == 0) {// 滚动到顶部
                        if (simpleScrollListener != null) {
                            simpleScrollListener.scrollToFirstItem();
                        }
                    } else {// 向上滚动
                        if (simpleScrollListener != null) {
                            simpleScrollListener.scrollUp();
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加滚动监听器
     *
     * @param simpleScrollListener 滚动监听
     */
    public void addScrollChangeListener(SimpleScrollListener simpleScrollListener) {
        // Each call installs a new OnScrollListener. mTempPosition keeps its last value across
        // calls.
        this.simpleScrollListener = simpleScrollListener;
        addScrollListener();
    }

    // 用于判断上一次滚动的Item
    private int mTempPosition = 0;
    // 一屏展示的Item个数
    private int onePageShowItemNum = 0;

    @Override
    public boolean canPullDown() {
        // An empty list allows pull-down. Otherwise row 0 must be visible with its top not above
        // the view's top edge.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        //不能加载更多
        if (!isCanLoadMore)
            return false;

        // No special empty-list case exists here, so an empty list passes only if the child check
        // below holds.
        if (isCanLoadMore && getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;
        }

        // Reached when load-more is on but the last row is not visible or ends below the view.
        return false;
    }

    /**
     * Read on each canPullUp call.
     */
    public void setCanLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

}
