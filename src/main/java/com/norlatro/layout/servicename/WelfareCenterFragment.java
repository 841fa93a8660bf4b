/*
 * Shows a paged, pull-to-refresh list of welfare entries for the logged-in user and measures how
 * long the page stays visible. A refresh, whether from a pull, from becoming visible or from a
 * broadcast to RefreshReceiver, resets paging and calls loadWelfareList. Load-more calls the same
 * method, but only while hasMore holds. Each response replaces or extends welfareItems, then
 * updates the footer, the empty and error views and the activity's red dot, and finishes the
 * matching gesture. currentRequest marks a load in flight, so at most one loader runs, and that
 * loader is cancelled on detach.
 */
package com.norlatro.layout.servicename;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.WelfareListAdapter;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.welfare.WelfareCenterLoader;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

import broadcast.ServiceListRefreshAction;

public class WelfareCenterFragment extends BaseFragment implements OnRefreshListener {

    /**
     * The adapter is built on this list, so it is changed in place and the adapter notified; it is
     * only replaced in initData.
     */
    private ArrayList<WelfareCenterItemBean> welfareItems;
    private WelfareListAdapter adapter;

    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout dataLayout;
    private PullableListView listView;
    ImageView scrollToTopButton;
    private View noMoreFooterView;//没有更多

    /**
     * Page number starting at 1; it goes up by one after each successful response and is reset to
     * 1 by onRefresh.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * Set when a refresh was asked for before the views existed; initData runs it and clears the
     * flag.
     */
    private boolean pendingRefresh = false;

    /**
     * Non-null only while a load is in flight; the callback sets it back to null.
     */
    private WelfareCenterLoader currentRequest;
    private RefreshReceiver refreshReceiver;
    //在线时长
    private long onLineTimes = 0;

    private void loadWelfareList() {
        //未登录情况下，不进行调用
        if (!MixSDK.isLogin()) {
            // Even without a login, the running refresh or load-more gesture is finished so its
            // indicator does not stay up.
            if (refreshLayout.getState() == 2) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else {
                refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
            return;
        }
        // Cancelling the earlier loader means only the newest request's result is applied.
        if (currentRequest != null) {
            currentRequest.cancelLoad();
        }
        currentRequest = new WelfareCenterLoader(getContext());
        currentRequest.fetchWelfareCenter(new ActionCallBack() {
            /**
             * 回调函数
             */
            @Override
            public void onActionResult(int resultId, Object data) {
                currentRequest = null;
                //下拉刷新清空列表
                if (refreshLayout.getState() == 2) {
                    welfareItems.clear();
                    adapter.notifyDataSetChanged();
                    // The footer is taken off here so it is added only once when the last page is
                    // reached again.
                    listView.removeFooterView(noMoreFooterView);
                }
                // Result 1 is the success branch, where data is a WelfareCenterBean; any other
                // result carries an error message String.
                if (resultId == 1) {
                    currentPage++;
                    WelfareCenterBean welfare = (WelfareCenterBean) data;
                    ArrayList<WelfareCenterItemBean> welfarelist = welfare.getList();
                    if (welfarelist != null && welfarelist.size() > 0) {
                        int listSize = welfareItems.size();
                        int listSize1 = welfarelist.size();
                        int total = welfare.getCount();
                        // Example: 20 items held, 15 arrive and the count is 35, so 20 + 15 >= 35,
                        // this is the last page, and load-more is turned off with the footer
                        // shown; with a count of 50, 35 < 50 and paging continues.
                        if (listSize + listSize1 >= total) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooterView);
                        }
                        welfareItems.addAll(welfarelist);
                        adapter.notifyDataSetChanged();
                    } else {
                        // For an empty page with a count of 0, hasMore becomes false, but
                        // load-more is left enabled because the count is below 1.
                        if (welfareItems.size() >= welfare.getCount()) {
                            hasMore = false;
                            if (welfare.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }
                    // The gesture is finished only after the list has been updated.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    if (welfareItems == null || welfareItems.size() == 0) {
                        dataLayout.showNoDataView(true);
                    } else {
                        dataLayout.showDataView();
                    }
                    // The "9" red dot is shown when the first item's apply flag is 1 and hidden
                    // otherwise; it is left unchanged when the list is empty.
                    if (welfareItems.size() > 0) {
                        if (welfareItems.get(0).getApplyFlag() == 1) {
                            if (getActivity() != null) {
                                ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.VISIBLE);
                            }
                        } else {
                            if (getActivity() != null) {
                                ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.GONE);
                            }
                        }
                    }
                } else {
                    // A failed refresh shows the error view and message, while a failed load-more
                    // only fails the gesture and keeps the items already loaded.
                    if (refreshLayout.getState() == 2) {
                        String errorMsg = (String) data;
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL, errorMsg);
                        dataLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        }, UserSession.getUserInfo().getUserName(), currentPage, pageSize);
    }

    private void initData() {
        currentPage = 1;
        hasMore = true;
        setTitleText("福利中心");
        welfareItems = new ArrayList<WelfareCenterItemBean>();
        adapter = new WelfareListAdapter(welfareItems, getContext());
        listView.setAdapter(adapter);

        // Unregistering any earlier receiver keeps a repeated initData from registering two of
        // them; the receiver is on the application context and is removed in onDetach.
        if (refreshReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        refreshReceiver = new RefreshReceiver();
        IntentFilter refreshFilter = new IntentFilter();
        // A server-name application (ApplyServiceNameFragment) broadcasts this action.
        refreshFilter.addAction(ServiceListRefreshAction.class.getName());
        // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED lets only this app
        // deliver the refresh action.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(refreshReceiver, refreshFilter);
        }
        // A refresh requested by onFragmentVisible before the views existed is run here, once only.
        if (currentRequest == null && refreshLayout != null && pendingRefresh) {
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    private void initListener() {
        //返回顶部
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // The support button is added only when the stored URL is not blank; the URL is final so
        // the click listener can capture it.
        final String serviceUrl = ChannelPrefs.getInstance(getContext()).loadKey("KEY_FuLiKeFuDiZhi");
        if (serviceUrl != null && serviceUrl.trim().length() > 0) {
            setRightTextAndListener("客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebFragment fragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "在线客服");
                    bundle.putString("url", serviceUrl);
                    bundle.putBoolean("is_show_close_btn", true);
                    fragment.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into the adapter's items; the footer is skipped.
                if (position >= adapter.getItems().size()) {
                    return;
                }
                WelfareCenterItemBean item = adapter.getItems().get(position);
                ActivityNavigator.openDetail((Float$TransPluginActivity) getActivity(), item.getActiveId());
            }
        });
        // This fragment handles onRefresh and onLoadMore for the pull layout.
        refreshLayout.setOnRefreshListener(this);

        // The back-to-top button appears on scrolling down and hides at the first item; scrolling
        // up leaves it as it is.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                scrollToTopButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View getContentView() {
        View mContentView;
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center");
        }
        return mContentView;
    }

    private void initView() {
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        dataLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有福利哦");
        dataLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败！");
        //没有更多-footview
        noMoreFooterView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        //返回顶部
        scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        scrollToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void initFragment() {
        // initData needs listView and refreshLayout from initView, so the order matters.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onFragmentVisible() {
        // onLineTimes holds the start timestamp while the page is shown and the elapsed
        // milliseconds after onFragmentInvisible.
        onLineTimes = System.currentTimeMillis();
        // Refreshes right away only when the views are ready and no load is running; if the views
        // are not ready the refresh is deferred through pendingRefresh. If a load is already
        // running, nothing is queued.
        if (currentRequest == null && refreshLayout != null && isReady) {
            refreshLayout.autoRefresh();
        } else if (!isReady || refreshLayout == null) {
            pendingRefresh = true;
        }
    }

    @Override
    public void onFragmentInvisible() {
        onLineTimes = System.currentTimeMillis() - onLineTimes;

        // Time is reported only when it is above the base class's minimum, below the upper bound,
        // and the fragment still has a context.
        if (onLineTimes < 500000000L && onLineTimes > minOnlineTime && getContext() != null) {
            StatsManager.getInstance().reportOnlineTime(getContext(), "9", String.valueOf(onLineTimes / 1000));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling keeps a late callback from touching views after the fragment is detached.
        if (currentRequest != null) {
            currentRequest.cancelLoad();
        }
        if (refreshReceiver != null && getContext() != null) {
            getContext().getApplicationContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has loaded, hasMore stays false until onRefresh resets it.
        if (hasMore) {
            loadWelfareList();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset before loading so the request asks for page 1; the callback then clears
        // the old list because a refresh is in progress.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        loadWelfareList();
    }

    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // refreshLayout is null until initView has run, so broadcasts that arrive earlier are
            // ignored.
            if (ServiceListRefreshAction.class.getName().equals(action) && refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
