/*
 * Shows a paged list of gifts in a pull-to-refresh list and lets the user claim them. A pull-down
 * refresh resets the page counter and calls loadGifts, which fetches pages of 20 through
 * GiftCenterLoader. Its callback clears the list while the layout is still refreshing, appends new
 * items into the list that GiftAdapter shares by reference, and tracks whether more pages exist. A
 * row's button either shows a toast, offers a customer-service dialog when stock is zero, or
 * checks the bound phone through UserInfoRequest before claiming with GetGiftLoader, going through
 * BindPhoneFragment first when no phone is bound. Visibility changes time the stay for a report,
 * and onDetach cancels the three request fields and closes the dialog.
 */
package com.norlatro.layout.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.UserInfoRequest;
import com.norlatro.layout.account.gift.GetGiftLoader;
import com.norlatro.layout.account.gift.GiftCenterLoader;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.dialog.CommonDialog;
import com.norlatro.layout.account2.BindPhoneFragment;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.manager.StatsManager;
import com.norlatro.layout.util.notify.MixEventNotifier;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftCenterFragment extends BaseFragment implements OnRefreshListener {
    private PullableRelativeLayout listBodyView;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private GiftAdapter adapter;
    /**
     * Non-null only while a page request is in flight, because the callback sets it back to null;
     * onFragmentVisible uses this to avoid starting a second refresh.
     */
    private GiftCenterLoader giftListTask;

    /**
     * The same list instance the adapter reads, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<GiftCenterBean.GiftInfo> gifts;
    /**
     * Next page to request, starting at 1; it grows only after a successful response, so a failed
     * load-more asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * Set to false once the collected items reach the server's total; onLoadMore then makes no
     * request until onRefresh sets it back to true.
     */
    private boolean hasMore = true;

    private UserInfoRequest userInfoTask;
    private View footerView;
    private CommonDialog commonDialog;
    /**
     * Holds the start timestamp while visible, then is overwritten with the elapsed milliseconds
     * in onFragmentInvisible.
     */
    private long onLineTimes = 0;
    private GetGiftLoader getGiftTask;
    /**
     * Remembers a refresh asked for before the views or the base class were ready, so initData can
     * start it once the adapter is attached.
     */
    private boolean pendingRefresh = false;

    /**
     * Starts a refresh when the fragment is ready and no page load is running, or defers it
     * through pendingRefresh when not ready; when ready with a load already running, neither
     * branch acts and that load continues.
     */
    @Override
    public void onFragmentVisible() {
        onLineTimes = System.currentTimeMillis();
        if (giftListTask == null && refreshLayout != null && isReady) {
            refreshLayout.autoRefresh();
        } else if (!isReady || refreshLayout == null) {
            pendingRefresh = true;
        }
    }

    @Override
    public void onFragmentInvisible() {
        // If no visible call stored a start time, onLineTimes still holds 0 or an earlier
        // duration, so the difference is close to the full epoch time and fails the 500000000
        // upper bound below.
        onLineTimes = System.currentTimeMillis() - onLineTimes;
        if (onLineTimes < 500000000 && onLineTimes > minOnlineTime && getContext() != null) {
            // Reported in whole seconds, for example 65400 ms becomes "65".
            StatsManager.getInstance().reportOnlineTime(getContext(), "3", String.valueOf(onLineTimes / 1000));
        }
    }

    @Override
    public View getContentView() {
        // Chooses the landscape or portrait layout from the global orientation; both must contain
        // every widget name looked up in initView.
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center");
        }
    }

    /**
     * Order matters: initData attaches the adapter to the listView that initView finds, and
     * initListener registers on listView and refreshLayout.
     */
    @Override
    public void initFragment() {
        initView();
        initData();
        initListener();
    }

    /**
     * Cancels each outstanding request and dismisses the open dialog, clearing every field so
     * nothing still refers to them after the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (giftListTask != null) {
            giftListTask.cancelTask();
            giftListTask = null;
        }

        if (userInfoTask != null) {
            userInfoTask.cancelRequest();
            userInfoTask = null;
        }

        if (getGiftTask != null) {
            getGiftTask.cancelTask();
            getGiftTask = null;
        }

        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
    }

    /**
     * Resets paging and gives the adapter a fresh empty list, then runs any refresh that
     * onFragmentVisible deferred because the views did not exist yet.
     */
    private void initData() {
        currentPage = 1;
        hasMore = true;
        setTitleText("礼包中心");
        gifts = new ArrayList<>();
        adapter = new GiftAdapter(gifts);
        listView.setAdapter(adapter);
        // 触发刷新
        if (giftListTask == null && refreshLayout != null) {
            if (pendingRefresh) {
                pendingRefresh = false;
                refreshLayout.autoRefresh();
            }
        }
    }

    private void initListener() {
        // Casts the host to Float$TransPluginActivity, so this fragment only works inside that
        // activity; any other host fails the cast on click.
        setRightTextAndListener("我的礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGiftFragment fragment = new MyGiftFragment();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result code 1 from the detail screen reloads the list so a gift claimed there
                // shows its new state.
                ActionCallBack callBack = new ActionCallBack() {
                    @Override
                    public void onActionResult(int actionCode, Object actionResult) {
                        if (actionCode == 1) {
                            refreshLayout.autoRefresh();
                        }
                    }
                };
                // The "no more" footer sits after the last gift, so a click on it arrives with
                // position equal to gifts.size() and is ignored here.
                if (position >= gifts.size()) {
                    return;
                }
                GiftDetailFragment fragment = new GiftDetailFragment();
                Bundle args = new Bundle();
                args.putString("giftId", gifts.get(position).getGiftId());
                args.putInt("fromWhere", 1);
                fragment.setArguments(args);
                fragment.setResultCallback(callBack);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        // Every widget is found by resource name inside mContentView; listBodyView switches
        // between the list, the empty view and the error view set up below.
        listBodyView = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_gift_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        listBodyView.setNoDataViewData("mixsdk_ic_empty_gift_center", "当前游戏没有礼包哦");
        listBodyView.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败！");
        // Inflated once and reused: loadGifts adds it when the last page arrives and removes it on
        // the next refresh.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When hasMore is false no request is made.
        if (hasMore) {
            loadGifts();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset here, but the old rows are cleared only in the load callback while the
        // state is still 2, so they stay visible until the response arrives.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        listBodyView.showDataView();
        loadGifts();
    }

    private void loadGifts() {
        // Any earlier request is cancelled before the field is replaced, so the field always
        // refers to the latest request.
        if (giftListTask != null) {
            giftListTask.cancelTask();
        }
        giftListTask = new GiftCenterLoader(getContext());
        giftListTask.loadGiftCenter(currentPage, 20, new ActionCallBack() {
            @Override
            public void onActionResult(int actionCode, Object actionResult) {
                // Cleared first so a refresh started from inside this callback, or a later
                // onFragmentVisible, can begin a new load.
                giftListTask = null;
                // 状态 2 表示正在下拉刷新
                if (refreshLayout.getState() == 2) {
                    // This clearing runs on failure too, so a failed refresh leaves an empty list
                    // behind the error view.
                    gifts.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView); // 首先移除底部提示
                }
                if (actionCode == 1) {
                    // Advanced only on success, so the next load-more asks for the following page.
                    currentPage++;
                    GiftCenterBean giftCenterBean = (GiftCenterBean) actionResult;
                    List<GiftCenterBean.GiftInfo> giftList = giftCenterBean.getGiftBeanList();
                    if (giftList != null && giftList.size() > 0) {
                        // Checked before the items are added, using the sum: with a total of 45,
                        // 40 held and 5 received, 45 >= 45 ends paging and shows the footer.
                        if ((gifts.size() + giftList.size()) >= giftCenterBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView); // 添加底部提示
                        }
                        gifts.addAll(giftList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging once the held count reaches the total; with a
                        // total of 0 load-more stays enabled and the no-data view appears below.
                        if (gifts.size() >= giftCenterBean.getTotal()) {
                            hasMore = false;
                            if (giftCenterBean.getTotal() >= 1) {
                                listView.setCanLoadMore(false); // 不显示底部提示
                            }
                        }
                    }

                    // Finishes whichever gesture started this load, chosen by the same state
                    // check.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                    if (gifts == null || gifts.size() == 0) {
                        listBodyView.showNoDataView(true);
                    } else {
                        listBodyView.showDataView();
                    }
                } else {
                    // 加载失败
                    if (refreshLayout.getState() == 2) {
                        // On failure actionResult is cast to String and shown as the refresh
                        // message, so the loader must pass a String then.
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL, (String) actionResult);
                        listBodyView.showErrDataView(true);
                    } else {
                        // A failed load-more leaves currentPage and the list unchanged, so pulling
                        // again retries the same page.
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    /**
     * Reads the fragment's shared gift list directly, so the fragment only needs
     * notifyDataSetChanged after changing it; every row reports id 0.
     */
    private class GiftAdapter extends BaseAdapter {

        private final List<GiftCenterBean.GiftInfo> items;

        GiftAdapter(List<GiftCenterBean.GiftInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated and given a ViewHolder only when no recycled view is passed;
            // recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_gift_center_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_gift_center");
                }
                convertView.setEnabled(false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final GiftCenterBean.GiftInfo giftInfo = getGift(position);
            holder.titleView.setText(giftInfo.getGiftName());
            holder.contentView.setText(giftInfo.getGiftContent());
            holder.timeView.setText(String.format("截至：%s", giftInfo.getGiftEndTime()));
            // Button state comes from the gift: already claimed gives a grey "已领取", a parsed stock
            // of 0 gives a grey restock request, anything else the yellow claim button.
            if (giftInfo.isReceiveGift()) {
                holder.receiveView.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
                holder.receiveView.setText("已领取");
            } else {
                if (Integer.parseInt(giftInfo.getGiftNumber()) == 0) {
                    holder.receiveView.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
                    holder.receiveView.setText("补货申请");
                } else {
                    holder.receiveView.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_yellow_ffc160_radius_15dp"));
                    holder.receiveView.setText("领  取");
                }
            }
            final ViewHolder finalHolder = holder;
            // A new listener is set on every bind, so a recycled row always acts on the gift it
            // currently shows.
            holder.receiveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch is chosen by the label that getView just set for this row, so it
                    // matches the claimed state of this gift.
                    if (finalHolder.receiveView.getText().equals("已领取")) {
                        ToastUtils.show("(MixSDK)您已经领取过礼包");
                    } else {
                        if (Integer.parseInt(giftInfo.getGiftNumber()) == 0) {
                            // Stored in the fragment field so onDetach can dismiss it; the first
                            // button opens customer service only if selectMainItemPage("6")
                            // returns true, and both buttons close the dialog.
                            commonDialog = new CommonDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n请联系客服申请补货", "联系客服", "我知道了",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (((Float$TransPluginActivity) getActivity()).selectMainItemPage("6")) {
                                                ServiceCenterManager.getInstance().openService(getActivity());
                                            }
                                            commonDialog.dismiss();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            commonDialog.dismiss();
                                        }
                                    });
                            commonDialog.setCanceledOnTouchOutside(true);
                            commonDialog.setCancelable(true);
                            commonDialog.show();
                        } else {
                            checkPhoneAndReceive(giftInfo);
                        }
                    }
                }
            });

            // Integer arithmetic truncates: 7 left of 30 gives 700 / 30 = 23, shown as "剩余：23%".
            int percent = Integer.parseInt(giftInfo.getGiftNumber()) * 100 / Integer.parseInt(giftInfo.getGiftTotal());
            holder.percentView.setText(String.format(Locale.getDefault(), "剩余：%d%%", percent));
            return convertView;
        }

        // 检测手机绑定的情况
        private void checkPhoneAndReceive(final GiftCenterBean.GiftInfo giftInfo) {
            // Claims only when the user lookup succeeds and returns a non-empty bound phone; a
            // failed lookup also leads to the bind-phone screen.
            if (userInfoTask != null) {
                userInfoTask.cancelRequest();
            }
            DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
            userInfoTask = new UserInfoRequest(mContext);
            userInfoTask.loadUserInfo(null, new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionResult) {
                    DialogManager2.getInstance().dismissLoadingDialog();
                    if (actionCode == 1 && !TextUtils.isEmpty(((UserInfo) actionResult).getBindingPhone())) {
                        receiveGift(giftInfo);
                    } else {
                        openBindPhone(giftInfo);
                    }
                }
            });
        }

        /**
         * Whatever result code the bind-phone screen reports, the claim is attempted afterwards.
         */
        private void openBindPhone(final GiftCenterBean.GiftInfo giftInfo) {
            BindPhoneFragment fragment = new BindPhoneFragment();
            fragment.setActionCallBack(new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionResult) {
                    receiveGift(giftInfo);
                }
            });
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
        }

        /**
         * On success posts "success" through MixEventNotifier and, when a gift key came back,
         * shows it in a dialog whose close reloads the list; a failed claim only hides the loading
         * dialog.
         */
        private void receiveGift(final GiftCenterBean.GiftInfo giftInfo) {
            if (getGiftTask != null) {
                getGiftTask.cancelTask();
            }
            getGiftTask = new GetGiftLoader(getContext());
            DialogManager2.getInstance().showLoadingDialog(getContext(), "加载中...");
            getGiftTask.receiveGift(giftInfo.getGiftId(), new ActionCallBack() {
                @Override
                public void onActionResult(int actionCode, Object actionResult) {
                    DialogManager2.getInstance().dismissLoadingDialog();
                    if (actionCode == 1) {
                        GetGiftBean result = (GetGiftBean) actionResult;

                        // to send msg
                        MixEventNotifier.getInstance().postMessage("success");

                        // to show key dialog
                        if (!TextUtils.isEmpty(result.getGiftKey())) {
                            DialogManager2.getInstance().showGiftCodeDialog(getContext(), result.getGiftKey(),
                                    result.getGiftMethod(), new ActionCallBack() {
                                        @Override
                                        public void onActionResult(int actionCode, Object actionResult) {
                                            refreshLayout.autoRefresh();
                                        }
                                    });
                        }
                    }
                }
            });
        }

        /**
         * Relies on List.get, so a position outside the list throws IndexOutOfBoundsException.
         */
        public GiftCenterBean.GiftInfo getGift(int position) {
            return items.get(position);
        }

        /**
         * Caches the five text views of one inflated row so getView looks them up by name only
         * once per row.
         */
        class ViewHolder {
            TextView titleView;
            TextView contentView;
            TextView timeView;
            TextView receiveView;
            TextView percentView;

            ViewHolder(View view) {
                titleView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_title");
                contentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_content");
                timeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_time");
                receiveView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_receive");
                percentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_percent");
            }
        }
    }
}
