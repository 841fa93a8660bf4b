/*
 * Lists exclusive-coin balances, one row per item, showing the text from getPidName, a fixed coin
 * label and the coin count. Each row also has a left flag whose background cycles through three
 * drawables by row position. Rows reuse views through a holder stored in the plain view tag.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

public class ExclusiveCoinAdapter extends BaseAdapter{
    Context mContext;
    ArrayList<ExclusiveCoinInfo> mItems;

    public ExclusiveCoinAdapter(Context context,ArrayList<ExclusiveCoinInfo> items){
        super();
        mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CoinViewHolder holder;
        // Views are looked up once for each inflated row and kept in the holder, so later binds
        // skip the lookups.
        if(convertView == null){
            holder = new CoinViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_exclusive_coin");
            holder.mBodyLayout = (LinearLayout)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_llay_item_body");
            holder.mFlagIcon = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_iv_excoin_left_flag");
            holder.mGameNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_item_gname");
            holder.mCoinNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_item_coin_name");
            holder.mCoinNumText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_tv_item_coin_num");
            convertView.setTag(holder);
        }else{
            holder = (CoinViewHolder)convertView.getTag();
        }
        ExclusiveCoinInfo info = mItems.get(position);
        holder.mGameNameText.setText(info.getPidName());
        // The label is the same for every row; only the name and the count depend on the item.
        holder.mCoinNameText.setText("专属币：");
        // The count is followed by one space, so a count of 120 shows as "120 ".
        holder.mCoinNumText.setText(new StringBuffer().append(info.getCoinNum()).append(" "));
        // 左侧标记按位置轮流使用三种颜色
        if(position % 3 == 0){
            // Positions 0, 3, 6… use the first drawable, 1, 4, 7… the second and 2, 5, 8… the
            // third; together these cases cover every non-negative position, so a recycled flag is
            // always reset.
            holder.mFlagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c1"));
        }else if(position % 3 == 1){
            holder.mFlagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c2"));
        }else if(position % 3 == 2){
            holder.mFlagIcon.setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_left_flag_c3"));
        }
        return convertView;
    }

    class CoinViewHolder{
        LinearLayout mBodyLayout;
        ImageView mFlagIcon;
        TextView mGameNameText;
        TextView mCoinNameText;
        TextView mCoinNumText;
    }
}
