/*
 * Lists the user's own gifts in a pull-to-refresh list, 20 per page. A refresh resets to page 1,
 * and a load-more fetches currentPage. One callback in requestGifts handles both cases, using
 * refreshLayout.getState() to tell them apart. The adapter shares the giftList instance, so every
 * change to giftList must be followed by notifyDataSetChanged. Tapping a row opens
 * GiftDetailFragment. A successful claim there calls autoRefresh here, so the list reloads from
 * page 1.
 */
package com.norlatro.layout.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.gift.MyGiftLoader;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.giftcenter.MyGiftBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我的礼包页面
 *
 */
public class MyGiftFragment extends BaseFragment2 implements OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView giftListView;
    /**
     * Added once the last page is reached and removed at the start of every refresh response, so
     * it appears at most once.
     */
    private View footerView;//没有更多底部横幅

    private TextView hintText;
    private List<MyGiftBean.GiftInfo> giftList;

    private MyGiftAdapter adapter;
    private MyGiftLoader fetchTask;
    /**
     * The next page to request. It starts at 1 and rises only after a successful response, so a
     * failed load-more asks for the same page again.
     */
    private int currentPage=1;
    /**
     * When false, onLoadMore sends no request. Only onRefresh and initData set it back to true.
     */
    private boolean hasMore=true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            //横屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift_land");
        } else {
            //竖屏
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift");
        }
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        hintText = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_hint");
        bodyLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        giftListView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_my_gift_list");
        // Load-more starts enabled and is turned off in requestGifts once the loaded rows reach
        // the server total.
        giftListView.setCanLoadMore(true);
        refreshLayout=   ReflectResource.getInstance(getContext()).getWidgetView(mContentView,"mixsdk_rlay_refresh_view_body");

        // The empty and error views show the same icon with different messages. requestGifts
        // chooses between them and the data view.
        bodyLayout.setNoDataViewData("mixsdk_ic_empty_gift_center", "你当前没有礼包哦");
        bodyLayout.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败");
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一页
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 礼包领取成功回调
                ActionCallBack resultCallback = new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object obj) {
                        if (resultCode == 1) {
                            // A successful claim on the detail page starts a full reload here, so
                            // the list includes the newly claimed gift.
                            refreshLayout.autoRefresh();
                        }
                    }
                };
                // Positions at or past the list size belong to the footer row, which has no gift
                // behind it.
                if (position >= giftList.size()) {
                    return;
                }
                GiftDetailFragment fragment = new GiftDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("giftId", giftList.get(position).getGiftId());
                bundle.putInt("fromWhere",2);
                fragment.setArguments(bundle);
                fragment.setResultCallback(resultCallback);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);

            }
        });
    }

    private void initData() {
        currentPage=1;
        hasMore=true;
        setTitleText("我的礼包");
        giftList = new ArrayList<>();
        // The adapter gets the same list object that requestGifts fills, so giftList must not be
        // swapped for another instance later.
        adapter = new MyGiftAdapter(giftList);
        giftListView.setAdapter(adapter);
        // Loading starts through the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fetchTask != null) {
            fetchTask.cancelTask();
            fetchTask = null;
        }
    }

    private void requestGifts(){
        if (fetchTask != null){
            fetchTask.cancelTask();
        }
        fetchTask = new MyGiftLoader(getContext());

        // The page size is fixed at 20. It must match what the server counts against
        // bean.getTotal(), because the end of the list is found by comparing row counts with that
        // total.
        fetchTask.loadMyGifts(currentPage,20, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // 状态2为下拉刷新中
                if (refreshLayout.getState() == 2) {
                    // The old rows are cleared only once a refresh response arrives, so they stay
                    // on screen while the request runs. This happens on failure too, and the
                    // footer is removed so it can be added again without repeating.
                    giftList.clear();
                    adapter.notifyDataSetChanged();
                    giftListView.removeFooterView(footerView);
                }
                if (resultCode == 1){
                    currentPage++;

                    MyGiftBean bean = (MyGiftBean) obj;

                    List<MyGiftBean.GiftInfo> gifts = bean.getGiftBeanList();
                    if (gifts!=null&&gifts.size()>0){
                        // The end is reached when the rows already held plus this page reach the
                        // total. With total 45: page 1 gives 0+20, page 2 gives 20+20, and page 3
                        // gives 40+5=45, so on page 3 loading stops and the footer is added.
                        if (giftList.size()+gifts.size()>=bean.getTotal()){
                            hasMore = false;
                            giftListView.setCanLoadMore(false);
                            giftListView.addFooterView(footerView);
                        }
                        giftList.addAll(gifts);
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty page ends loading when the held rows already cover the total.
                        // The footer is added only when the total is at least 1, so an account
                        // with no gifts shows just the no-data view.
                        if(giftList.size() >= bean.getTotal()) {
                            hasMore = false;
                            giftListView.setCanLoadMore(false);
                            if (bean.getTotal()>=1){
                                giftListView.addFooterView(footerView);
                            }
                        }
                    }
                    // The refresh layout must be told which of its two operations finished, or it
                    // keeps showing its progress header or footer.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    if (giftList == null || giftList.size() == 0) {
                        hintText.setVisibility(View.GONE);
                        bodyLayout.showNoDataView();
                    } else {
                        hintText.setVisibility(View.VISIBLE);
                        bodyLayout.showDataView();
                    }
                }else {
                    // A failed refresh shows the error view with the message passed in obj. A
                    // failed load-more keeps the rows already shown and only ends the load-more
                    // state.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL,(String) obj);
                        bodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has arrived, a pull for more sends no request.
        if (hasMore){
            requestGifts();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging state and load-more are reset before the request, so the page 1 response is
        // handled as a fresh list.
        currentPage=1;
        hasMore=true;
        giftListView.setCanLoadMore(true);
        bodyLayout.showDataView();
        requestGifts();

    }

    private class MyGiftAdapter extends BaseAdapter {

        private final List<MyGiftBean.GiftInfo> gifts;

        MyGiftAdapter(List<MyGiftBean.GiftInfo> gifs) {
            gifts = gifs;
        }


        @Override
        public int getCount() {
            // Counts only gift rows. The footer row is handled by the list view, so positions from
            // getCount() upward belong to it.
            return gifts==null?0:gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, because the data has no other stable key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Widget lookups go through the holder stored in the row's tag, so a recycled row
            // skips the reflective lookups.
            GiftViewHolder holder;
            if (convertView == null) {
                if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    //横屏
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift_land");
                } else {
                    //竖屏
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift");
                }
                holder = new GiftViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            final MyGiftBean.GiftInfo gift = getGift(position);
            holder.titleText.setText(gift.getGiftName());
            holder.codeText.setText(gift.getGiftCode());
            holder.timeText.setText(String.format(Locale.getDefault(), "截至：%s", gift.getGiftEndTime()));
            // The click listener is set again on every bind, so a recycled row copies the gift it
            // now shows and not the one it was first made for.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager2.getInstance().showGiftCodeDialog(getContext(), gift.getGiftCode(), gift.getGiftMethod(), null);
                }
            });

            return convertView;
        }

        public MyGiftBean.GiftInfo getGift(int position) {
            return gifts.get(position);
        }

        /**
         * Caches the four widgets of one row. It is built once per inflated row and stored as that
         * row's tag.
         */
        class GiftViewHolder {
            TextView titleText;
            TextView codeText;
            TextView timeText;
            TextView copyButton;

            GiftViewHolder(View convertView) {
                titleText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_gift_title");
                codeText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_gift_code_text");
                timeText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_gift_time");
                copyButton = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_gift_copy");

            }
        }
    }
}
