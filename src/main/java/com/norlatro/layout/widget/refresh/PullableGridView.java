/*
 * Adds the Pullable checks to a header-and-footer grid so that a pull-to-refresh container can
 * tell when the grid is at its top or at its end. It can also report scroll direction to one
 * SimpleScrollListener, which it derives by comparing each first-visible item with the last one it
 * saw. Pull-up can be turned off with setCanLoadMore.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.HeadAndFooterGridView;

public class PullableGridView extends HeadAndFooterGridView implements Pullable {

    /**
     * When false, canPullUp returns false before the empty-grid case.
     */
    private boolean isCanLoadMore = true;
    /**
     * Holds the first-visible item from the last scroll callback that changed it. It starts at 0
     * and is never reset, so it carries over between listener registrations.
     */
    private int mTempPosition = 0;
    /**
     * 监听GridView滚动的接口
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

    public PullableGridView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    /**
     * 滚动条的滚动状态监听
     */
    private void addScrollListener() {
        // Replaces any OnScrollListener that was set on the grid earlier. Only direction changes
        // between first-visible items are reported; scroll state changes are ignored.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolling within the same first item fires nothing, so each callback is tied to
                // a row change.
                if (mTempPosition == firstVisibleItem) {
                    return;
                }

                // For example, a previous value of 3 and a new first item of 5 give +2, which
                // calls scrollDown. Going from 4 back to 0 gives -4 and reaches the top, so it
                // calls scrollToFirstItem instead of scrollUp.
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
     * @param simpleScrollListener 滚动监听器
     */
    public void addScrollChangeListener(SimpleScrollListener simpleScrollListener) {
        // Each call installs a fresh OnScrollListener. Passing null keeps the listener but
        // silences every callback.
        this.simpleScrollListener = simpleScrollListener;
        addScrollListener();
    }

    @Override
    public boolean canPullDown() {
        // An empty grid allows pull-down. Otherwise the first item must be at position 0 with its
        // top at or below the view's top edge.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到顶部了
            return true;
        } else
            return false;
    }

    /**
     * Unlike the list views, an empty grid allows pull-up when load-more is on.
     */
    @Override
    public boolean canPullUp() {
        //不能加载更多
        if (!isCanLoadMore)
            return false;

        // 当是空的时候，也可以上拉加载
        if (getCount() == 0)
            return true;

        // The last visible item must be the final one, and its child, at index last minus first,
        // must end within the measured height.
        if (getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
                return true;
        }

        return false;
    }

    /**
     * Takes effect on the next canPullUp call.
     */
    public void setCanLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

}
