/*
 * Binds each ServiceNameItemInfo to a row whose layout and widgets are looked up by name through
 * ReflectResource. When a row is first built, its four child views are found once and kept in a
 * ServiceNameViewHolder set as the row's tag. Recycled rows read that holder back instead of
 * searching again. Every call then sets the three texts and picks a status drawable name from
 * getStatus().
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;

import java.util.ArrayList;

/**
 * 区服冠名申请列表适配器: the applied name, its status icon (as the title records), the apply time
 * and the remark.
 */
public class ServiceNameAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ServiceNameItemInfo> mItems;

    public ServiceNameAdapter(Context context, ArrayList<ServiceNameItemInfo> items) {
        super();
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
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
        ServiceNameViewHolder holder;
        // The ReflectResource instance is fetched on every call, for new and recycled rows alike,
        // because the drawable lookup below needs it either way.
        ReflectResource res = ReflectResource.getInstance(mContext);
        if (convertView == null) {
            holder = new ServiceNameViewHolder();
            convertView = res.getLayoutView("mixsdk_item_service_name");
            holder.mNameText = (TextView) res.getWidgetView(convertView, "mixsdk_welfare_service_name");
            holder.mStatusIcon = (ImageView) res.getWidgetView(convertView, "mixsdk_iv_welfare_status");
            holder.mApplyTimeText = (TextView) res.getWidgetView(convertView, "mixsdk_welfare_apply_time");
            holder.mRemarkText = (TextView) res.getWidgetView(convertView, "mixsdk_welfare_err_msg");
            // The else branch casts this tag back, so any convertView passed in must be a row
            // built here.
            convertView.setTag(holder);
        } else {
            holder = (ServiceNameViewHolder) convertView.getTag();
        }
        ServiceNameItemInfo itemInfo = mItems.get(position);
        holder.mNameText.setText(itemInfo.getAliasServerName());
        holder.mApplyTimeText.setText(itemInfo.getApplyTime());
        holder.mRemarkText.setText(itemInfo.getRemark());
        // 状态图标: 1 已通过, 2 已驳回, 3 已发放, otherwise 待审核
        String icon = "mixsdk_ic_welfare_status_dsh";
        if (itemInfo.getStatus() == 1) {
            icon = "mixsdk_ic_welfare_status_ytg";
        } else if (itemInfo.getStatus() == 2) {
            icon = "mixsdk_ic_welfare_status_ybh";
        } else if (itemInfo.getStatus() == 3) {
            icon = "mixsdk_ic_welfare_status_yff";
        }
        // The icon is set on every bind, so a recycled row never keeps the previous item's status
        // image.
        holder.mStatusIcon.setImageDrawable(res.getDrawable(icon));
        return convertView;
    }

    class ServiceNameViewHolder {
        TextView mNameText;
        ImageView mStatusIcon;
        TextView mApplyTimeText;
        TextView mRemarkText;
    }
}
