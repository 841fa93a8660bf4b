/*
 * Lists rebate items that are waiting to be issued; each row shows the prop name, its quantity and
 * the expected issue date as formatted labels. setItems swaps in a new list and refreshes the list
 * view, and rows reuse views through a holder in the plain view tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;

import java.util.ArrayList;

/**
 * 返利代发列表适配器
 */

public class RebateIssueAdapter extends BaseAdapter{
    private Context mContext;
    ArrayList<RebateIssueItemBean> mItems;

    /**
     * Takes the list before the context, the reverse order of the other adapters here.
     */
    public RebateIssueAdapter(ArrayList<RebateIssueItemBean> items,Context context){
        super();
        this.mItems = items;
        this.mContext = context;
    }

    /**
     * The list is used as given, not copied, and notifyDataSetChanged makes the ListView rebind
     * its visible rows from it.
     */
    public void setItems(ArrayList<RebateIssueItemBean> items){
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires mItems to be non-null; an empty list shows no rows.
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
        RebateViewHolder holder;
        // The three text views are looked up only when a row is inflated and kept in the holder
        // for later binds.
        if(convertView == null){
            holder = new RebateViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_fafang_dff");
            holder.mTitleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_item_fafang_dff_title");
            holder.mNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_item_fafang_dff_num");
            holder.mTimeText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_item_fafang_dff_time");
            convertView.setTag(holder);
        }else{
            holder = (RebateViewHolder) convertView.getTag();
        }
        RebateIssueItemBean itemBean = mItems.get(position);
        holder.mTitleText.setText(itemBean.getPropName());
        // The quantity fills the %d slot, so a count of 5 becomes 道具数量：5; the issue date is
        // inserted through %s as it is.
        holder.mNumText.setText(String.format("道具数量：%d",itemBean.getPropNum()));
        holder.mTimeText.setText(String.format("预计发放：%s",itemBean.getIssueDate()));
        return convertView;
    }

    class RebateViewHolder{
        TextView mTitleText;
        TextView mNumText;
        TextView mTimeText;
    }
}
