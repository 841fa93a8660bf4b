/*
 * Binds WelfareCenterItemBean entries to rows whose layout and four text views are looked up by
 * name through ReflectResource, caching the views in a WelfareViewHolder stored as the row's tag.
 * Each bind writes the name and type, then builds a time line from the time type and the
 * opening-day range. It then chooses a state label and colour, with the finished flag taking
 * precedence over the apply flag. getItems() returns the same list the adapter reads.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利中心列表适配器: name, type, time and state of each welfare activity.
 */
public class WelfareListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<WelfareCenterItemBean> mItems;

    public WelfareListAdapter(ArrayList<WelfareCenterItemBean> items, Context context) {
        super();
        this.mItems = items;
        this.mContext = context;
    }

    public List<WelfareCenterItemBean> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView have no such check.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WelfareViewHolder holder;
        if (convertView == null) {
            holder = new WelfareViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_welfare_center");
            holder.mNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_item_name");
            holder.mTypeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_item_type");
            holder.mTimeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_item_time");
            holder.mStateText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_item_state");
            convertView.setTag(holder);
        } else {
            holder = (WelfareViewHolder) convertView.getTag();
        }
        WelfareCenterItemBean item = mItems.get(position);
        holder.mNameText.setText(item.getActiveName());
        holder.mTypeText.setText(item.getActiveTypeName());
        // A null or empty time type becomes "", which keeps "null" out of the joined text below.
        String time = TextUtils.isEmpty(item.getActiveTimeType()) ? "" : item.getActiveTimeType();
        // 开服区间，0 表示不限
        if (item.getOpenServerEnd() > 0) {
            // For example, time type "每日" with begin 3 and end 7 gives "每日 开服第3-7天". With an empty
            // time type, trim() removes the leading space.
            time = time + " 开服第" + item.getOpenServerBegin() + "-" + item.getOpenServerEnd() + "天";
        }
        holder.mTimeText.setText(time.trim());
        // Order matters: a finished activity shows 已结束 even when applyFlag is 1.
        if (item.getFinishFlag() == 1) {
            holder.mStateText.setText("已结束");
            // Text and colour are set together in every branch, so a recycled row never keeps the
            // previous item's colour.
            holder.mStateText.setTextColor(0xff919399);
        } else if (item.getApplyFlag() == 1) {
            holder.mStateText.setText("可申请");
            holder.mStateText.setTextColor(0xffff7474);
        } else {
            holder.mStateText.setText("查看详情");
            holder.mStateText.setTextColor(0xff4894ff);
        }
        return convertView;
    }

    class WelfareViewHolder {
        TextView mNameText;
        TextView mTypeText;
        TextView mTimeText;
        TextView mStateText;
    }
}
