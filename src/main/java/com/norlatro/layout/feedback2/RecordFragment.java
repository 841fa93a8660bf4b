/*
 * Shows feedback records in a pull-to-refresh list with a 全部/投诉/咨询 filter in the title bar. Each
 * load goes through loadRecords, which sends currentPage and the complaint and consult flags. The
 * refresh state at callback time decides whether the result replaces the list or is appended to
 * it. onRefresh resets paging before loading, and onLoadMore only requests while hasMore holds.
 */
package com.norlatro.layout.feedback2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFragment2;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.feedback.FeedbackRecordsLoader;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录: the user's feedback, 20 a page, filtered by complaint / consult; a row opens its details.
 */
public class RecordFragment extends BaseFragment2 implements OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView recordListView;
    /**
     * Inflated once; added under the list when the last page arrives and removed again when a
     * refreshed result comes in.
     */
    private View footerView;

    /**
     * The adapter holds this same list object, so it is only changed in place with clear and
     * addAll; initData replaces it together with a new adapter.
     */
    private List<FeedbackRecordInfo> records;
    private RecordAdapter adapter;
    private FeedbackRecordsLoader loader;
    private PullBoxLayout filterBox;
    private List<PullBoxInfo> filters;
    /**
     * The next page to request, starting at 1; advanced only after a successful response.
     */
    private int currentPage = 1;
    /**
     * False once the loaded records reach the server's total; onLoadMore then requests nothing.
     */
    private boolean hasMore = true;
    // 1 lists that kind: complaints (投诉受理) and consultations (the other types)
    private int complaint = 1;
    private int consult = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record");
        }
        // Order matters: initView finds the views that initListener wires, and initData runs last
        // because its autoRefresh needs the refresh listener already set.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        setTitleText("反馈记录");
        bodyLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        recordListView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_record_list");
        recordListView.setCanLoadMore(true);
        refreshLayout = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        bodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "你还没有反馈记录哦");
        bodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取反馈记录失败");
        // Not attached here; loadRecords adds it once no more pages remain.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // Filter positions are 0 全部, 1 投诉 and 2 咨询; the selection loop below keeps exactly one of
        // them marked.
        filters = new ArrayList<>();
        filters.add(new PullBoxInfo("全部", true));
        filters.add(new PullBoxInfo("投诉", false));
        filters.add(new PullBoxInfo("咨询", false));
        setRightTextAndListener("全部", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap and reused; the same tap then toggles the box open or
                // closed by its isShow flag.
                if (filterBox == null) {
                    filterBox = new PullBoxLayout(getContext(), false);
                    filterBox.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            for (int i = 0; i < filters.size(); i++) {
                                filters.get(i).setSelect(i == position);
                            }
                            // Position 0 keeps both flags at 1, position 1 (投诉) sets consult to 0,
                            // and position 2 (咨询) sets complaint to 0.
                            complaint = position == 2 ? 0 : 1;
                            consult = position == 1 ? 0 : 1;
                            mTvRight.setText(info.getMessage());
                            // Starts a fresh load with the new flags rather than filtering the
                            // rows already shown.
                            refreshLayout.autoRefresh();
                        }
                    });
                }
                if (filterBox.isShow) {
                    filterBox.dismiss();
                } else {
                    // The list data is set again on every open, using the anchor's width and 35 dp
                    // converted to pixels.
                    filterBox.setListData(filters, v.getWidth(), DensityUtils.dip2px(getContext(), 35));
                    filterBox.show(v);
                }
            }
        });
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row lies past the data.
                if (position >= records.size()) {
                    return;
                }
                FeedbackDetailsFragment fragment = new FeedbackDetailsFragment();
                Bundle bundle = new Bundle();
                // The record's id goes to the detail fragment under the key FEEDBACK_ID.
                bundle.putInt("FEEDBACK_ID", records.get(position).getFeedbackId());
                fragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        });
    }

    private void initData() {
        currentPage = 1;
        hasMore = true;
        records = new ArrayList<>();
        adapter = new RecordAdapter(records);
        recordListView.setAdapter(adapter);
        // No request is made directly here; the first load is left to autoRefresh.
        refreshLayout.autoRefresh();
    }

    private void loadRecords() {
        if (loader != null) {
            // Any request still running is cancelled before the new one starts, so this fragment
            // holds at most one loader.
            loader.cancelTask();
        }
        loader = new FeedbackRecordsLoader(getContext());
        // The filter flags are read when the request is sent, so a filter change takes effect with
        // the next load.
        loader.loadRecords(currentPage, 20, complaint, consult, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // 状态2为下拉刷新中
                if (refreshLayout.getState() == 2) {
                    // Clearing on arrival rather than in onRefresh keeps the old rows visible
                    // until the refresh answers; this also happens on failure, which leaves the
                    // list empty.
                    records.clear();
                    recordListView.removeFooterView(footerView);
                }
                if (resultCode == 1) {
                    // Advanced only on success, so a failed load-more asks for the same page next
                    // time.
                    currentPage++;
                    FeedbackRecordBean bean = (FeedbackRecordBean) obj;
                    List<FeedbackRecordInfo> page = bean.getFeedbackRecordInfoList();
                    if (page != null && page.size() > 0) {
                        // Checked before appending. Example with a total of 45: the first two
                        // pages of 20 bring the count to 20 and then 40, both short of 45; a third
                        // page of 5 reaches 45, so hasMore turns false and the footer is added.
                        if (records.size() + page.size() >= bean.getTotal()) {
                            hasMore = false;
                            recordListView.setCanLoadMore(false);
                            recordListView.addFooterView(footerView);
                        }
                        records.addAll(page);
                    } else if (records.size() >= bean.getTotal()) {
                        hasMore = false;
                        recordListView.setCanLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                    // The refresh state, read again here, picks which indicator to finish.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    // A successful but empty result shows the no-data view.
                    if (records.size() == 0) {
                        bodyLayout.showNoDataView();
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    if (refreshLayout.getState() == 2) {
                        adapter.notifyDataSetChanged();
                        // On a failed refresh, obj is used as the message text and the error view
                        // replaces the now-cleared list.
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL, (String) obj);
                        bodyLayout.showErrDataView();
                    } else {
                        // A failed load-more keeps the rows already shown.
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and turns load-more back on before asking for page 1 again; the records
        // themselves are replaced when the answer arrives.
        currentPage = 1;
        hasMore = true;
        recordListView.setCanLoadMore(true);
        bodyLayout.showDataView();
        loadRecords();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With hasMore false nothing is requested; load-more on the list was switched off at the
        // same point.
        if (hasMore) {
            loadRecords();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an outstanding request and closes the filter box if it is still showing.
        if (loader != null) {
            loader.cancelTask();
            loader = null;
        }
        if (filterBox != null && filterBox.isShow) {
            filterBox.dismiss();
        }
    }

    /**
     * Backed by the same list as records, so notifyDataSetChanged shows whatever loadRecords
     * changed in place.
     */
    private class RecordAdapter extends BaseAdapter {
        private final List<FeedbackRecordInfo> items;

        RecordAdapter(List<FeedbackRecordInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The four lookups run once per inflated row; recycled rows take the ViewHolder back
            // from the tag.
            if (convertView == null) {
                convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_record");
                holder = new ViewHolder();
                holder.typeText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_record_type");
                holder.contentText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_record_content");
                holder.timeText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_record_time");
                holder.replyText = ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_record_reply");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FeedbackRecordInfo record = items.get(position);
            holder.typeText.setText(record.getProblemType());
            holder.contentText.setText(record.getProblemContent());
            holder.timeText.setText(record.getFeedbackTime());
            // Replied and unreplied records get different label text and colour.
            holder.replyText.setText(record.isRevert() ? "已回复" : "未回复");
            holder.replyText.setTextColor(record.isRevert() ? 0xff4894ff : 0xff919399);
            return convertView;
        }

        class ViewHolder {
            TextView typeText;
            TextView contentText;
            TextView timeText;
            TextView replyText;
        }
    }
}
