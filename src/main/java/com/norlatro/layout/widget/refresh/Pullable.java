package com.norlatro.layout.widget.refresh;

/**
 * 可下拉、上拉的 View，由 PullToRefreshLayout 在开始拖动前询问
 */
public interface Pullable {

    /**
     * @return true 内容已在顶部，可以下拉刷新
     */
    boolean canPullDown();

    /**
     * @return true 内容已在底部，可以上拉加载更多
     */
    boolean canPullUp();
}
