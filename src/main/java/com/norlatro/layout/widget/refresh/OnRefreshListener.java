package com.norlatro.layout.widget.refresh;

/**
 * PullToRefreshLayout 的刷新和加载更多回调
 */
public interface OnRefreshListener {

    /**
     * 下拉刷新（或 autoRefresh）开始，完成后调用 refreshFinish
     */
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 上拉加载更多开始，完成后调用 loadmoreFinish
     */
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
