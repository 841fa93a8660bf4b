/*
 * Shows a list of custom title applications; each row has a name, an example, an apply time, an
 * icon loaded from the item's picture address and a status drawable chosen by a numeric status.
 * Rows reuse views through a holder in the plain view tag, so every bind resets anything an
 * earlier item may have changed, such as whether the reason texts are visible. Tapping the icon
 * opens a photo dialog through DialogManager2 that shows only that row's picture.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.CustomizeTitleItemInfo;
import com.norlatro.layout.manager.DialogManager2;

import java.util.ArrayList;

/**
 * 自定义词条审核列表适配器
 */

public class CustomizeTitleAdapter extends BaseAdapter{
    Context mContext;
    ArrayList<CustomizeTitleItemInfo> mItems;
    private ImageLoader mImageLoader;

    public CustomizeTitleAdapter(Context context,ArrayList<CustomizeTitleItemInfo> items){
        super();
        this.mContext = context;
        this.mItems = items;
        // Fetched once in the constructor and reused for every row's icon.
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position) == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            holder = new TitleViewHolder();
            convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_customize_title");
            holder.mNameText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "mixsdk_welfare_service_name");
            holder.mIconView = (ImageView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_iv_title");

            holder.mExampleText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_tv_title_example");
            holder.mApplyTimeText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_welfare_apply_time");
            holder.mErrorText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_welfare_err_msg");
            holder.mTempText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_temp001");
            holder.mStatusIcon = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_iv_welfare_status");
            convertView.setTag(holder);
        } else {
            // The holder comes from the plain tag, so nothing else may store its own tag on the
            // row view.
            holder = (TitleViewHolder) convertView.getTag();
        }
        CustomizeTitleItemInfo itemInfo = mItems.get(position);
        holder.mNameText.setText(itemInfo.getTitleName());
        holder.mExampleText.setText(itemInfo.getTitleTempName());
        holder.mApplyTimeText.setText(itemInfo.getApplyTime());
        holder.mErrorText.setText("原因：" + itemInfo.getRemark());
        // Both reason views are hidden first because a recycled row may still show them from a
        // rejected item; only status 2 makes them visible again.
        holder.mTempText.setVisibility(View.GONE);
        holder.mErrorText.setVisibility(View.GONE);
        // 状态图标；驳回(2)时显示原因
        if(itemInfo.getStatus() == 0){
            holder.mStatusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }else if(itemInfo.getStatus() == 1){
            holder.mStatusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ytg"));
        }else if(itemInfo.getStatus() == 2){
            holder.mTempText.setVisibility(View.VISIBLE);
            holder.mErrorText.setVisibility(View.VISIBLE);
            holder.mStatusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ybh"));
        }else if(itemInfo.getStatus() == 3){
            holder.mStatusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_yff"));
        }else{
            // Status 0 and any unlisted value share the same drawable.
            holder.mStatusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }
        // Called on every bind with the current picture, so a reused ImageView is asked to show
        // the new item's image.
        mImageLoader.loadImage(itemInfo.getTitlePicture(), holder.mIconView, true);
        // The position is stored under a resource-id key so that the listener below reads it at
        // tap time.
        holder.mIconView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_iv_title"),position);
        holder.mIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer)holder.mIconView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_iv_title"));
                ArrayList<String> imageList = new ArrayList<String>();
                imageList.add(mItems.get(index).getTitlePicture());
                // Opens the viewer at index 0 of a list holding one picture.
                DialogManager2.getInstance().showPhotoViewDialog(mContext,0,imageList);
            }
        });
        return convertView;
    }

    class TitleViewHolder {
        public TextView mNameText;
        public ImageView mIconView;
        public TextView mExampleText;
        public TextView mApplyTimeText;
        public TextView mErrorText;
        public TextView mTempText;
        public ImageView mStatusIcon;
    }
}
