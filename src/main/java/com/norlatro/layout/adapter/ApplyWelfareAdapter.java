/*
 * Backs a list of welfare items: ordinary rows let the user pick a quantity with minus and plus
 * buttons or by typing, and rows that have a day number show only a day heading. Each quantity
 * row's EditText carries a NumberTextWatcher that writes the typed count into the shared item list
 * and then calls broadcastTotalMoney. broadcastTotalMoney sums value times count over all items
 * and sends the total as a string extra, using the name of ApplyWelfareView.SelectMoneyReceiver as
 * the broadcast action. The buttons never change an item directly; they only set the EditText text
 * and let the watcher write it, and mClickEnabled blocks further taps until that total has been
 * sent. mFocusedPosition remembers the last touched quantity field so that rebinding can give it
 * focus again.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.view.welfare.ApplyWelfareView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ApplyWelfareAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Shared with the watchers, which read and write selectNum on these items by position;
     * setItems replaces it as a whole.
     */
    private ArrayList<ApplyWelfareItemInfo> mItems;
    /**
     * A tap that changes the count clears this flag, and the end of broadcastTotalMoney sets it
     * again, so further taps are ignored until the text change they caused has been counted.
     */
    private boolean mClickEnabled = true;
    /**
     * Position of the row whose quantity field was last touched, or -1 until one is; getView
     * focuses only that row's field.
     */
    private int mFocusedPosition = -1;

    public ApplyWelfareAdapter(Context context, ArrayList<ApplyWelfareItemInfo> items){
        super();
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * Recomputes the whole total on each call rather than adding the latest change. Values go
     * through their decimal text, so an item with value 1.5 and count 3 gives 1.5 × 3 = 4.5, and
     * adding that to 0.00 yields 4.50, which is sent as the string "4.50". Items whose count is
     * zero or less are skipped.
     */
    private void broadcastTotalMoney(){
        BigDecimal moneyDecimal = new BigDecimal("0.00");
        moneyDecimal.setScale(2,BigDecimal.ROUND_HALF_UP);
        for(ApplyWelfareItemInfo item : mItems){
            if(item.getSelectNum() > 0){
                BigDecimal countData = new BigDecimal(Integer.toString(item.getSelectNum()));
                BigDecimal m1 = new BigDecimal(Double.toString(item.getPropValue()));
                moneyDecimal = moneyDecimal.add(m1.multiply(countData));
            }
        }
        String totalMoney = String.valueOf(moneyDecimal.toString());
        Intent intent = new Intent();
        // The action string is the receiver class's name, so it follows any rename of that class.
        intent.setAction(ApplyWelfareView.SelectMoneyReceiver.class.getName());
        intent.putExtra("select_money_for_all_num",totalMoney);
        mContext.sendBroadcast(intent);
        mClickEnabled = true;
    }

    /**
     * Stores the given list without copying it, so the watchers' position lookups go to the new
     * list from now on.
     */
    public void setItems(ArrayList<ApplyWelfareItemInfo> items){
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if(mItems.get(position) != null){
            return mItems.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A non-null day number marks a heading row (type 1), and anything else is a quantity row
     * (type 0). This lets ListView keep heading views and quantity views apart when it recycles
     * them.
     */
    @Override
    public int getItemViewType(int position) {
        if(mItems.get(position).getDayNumStr() == null ){
            return 0;
        }else if(mItems.get(position).getDayNumStr() != null){
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return, because ListView keeps one
        // recycle pool per type.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 0 ){
            ApplyViewHolder holder;
            if(convertView == null){
                holder = new ApplyViewHolder();
                convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_welfare");
                holder.mNameText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_tv_apply_welfare_name");
                holder.mTypeText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_tv_apply_welfare_type");
                holder.mMoneyText = (TextView)ReflectResource.getInstance((mContext)).getWidgetView(convertView,"mixsdk_tv_apply_welfare_money");
                holder.mSubtractButton = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_apply_subtract");
                holder.mAddButton = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_apply_add");
                // Each inflated quantity row keeps its own watcher for its whole life; only the
                // position and the bound views change when the row is reused.
                holder.mWatcher = new NumberTextWatcher();
                // Set before the watcher is attached and before the count text is set below, so
                // the first text change already writes to the right item.
                holder.setPosition(position);
                holder.mNumEdit = (EditText)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_et_apply_num");
                // Records which row's field was touched, read from the tag set on each bind;
                // returning false lets the EditText still handle the touch and take focus.
                holder.mNumEdit.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int index = (Integer) v.getTag();
                        mFocusedPosition = index;
                        return false;

                    }
                });
                // The listener captures the holder rather than a position, so it keeps working
                // after the row is reused; the count is read from the field text, and empty text
                // counts as 0.
                holder.mSubtractButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mClickEnabled == true){
                            String countStr = holder.mNumEdit.getText().toString().trim();
                            int count = countStr.length() > 0 ? Integer.parseInt(countStr) : 0;
                            // At 0 nothing happens and the buttons stay enabled; otherwise setting
                            // the text fires the watcher, which stores the new count and
                            // broadcasts.
                            if(count > 0){
                                mClickEnabled = false;
                                count = count - 1;
                                holder.mNumEdit.setText(count + "");
                            }
                        }
                    }
                });
                holder.mAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mClickEnabled == true){
                            // The position is read from the button's tag at click time, because
                            // the row may now show a different item than when the listener was
                            // made.
                            int addButtonPosition = (Integer)holder.mAddButton.getTag();
                            String countStr = holder.mNumEdit.getText().toString().trim();
                            int count = countStr.length() > 0 ? Integer.parseInt(countStr) : 0;
                            int maxCount = mItems.get(addButtonPosition).getPropNum();
                            // Stops at the item's available number: with 2 available and a count
                            // of 2, the tap is ignored.
                            if(count < maxCount){
                                mClickEnabled = false;
                                count = count + 1;
                                holder.mNumEdit.setText(count + "");
                            }
                        }
                    }
                });
                // Attached after the listeners and before the first bind, so the setText further
                // down goes through the watcher.
                holder.mNumEdit.addTextChangedListener(holder.mWatcher);
                convertView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_et_apply_num"),holder);
            }else{
                holder = (ApplyViewHolder)convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_et_apply_num"));
                // Points the reused watcher at the new position before any text is set; otherwise
                // the previous item's count would be overwritten.
                holder.setPosition(position);
            }
            holder.mNameText.setText(mItems.get(position).getPropName());
            holder.mTypeText.setText(mItems.get(position).getPropType());
            holder.mMoneyText.setText(String.format("%.2f", mItems.get(position).getPropValue()));
            // Setting the stored count fires the watcher, which, when the count is within the
            // available number, writes the same count back and sends a fresh total.
            holder.mNumEdit.setText(mItems.get(position).getSelectNum() + "");
            // Tags are refreshed on every bind so the touch and click listeners find the row's
            // current position.
            holder.mNumEdit.setTag(position);
            holder.mSubtractButton.setTag(position);
            holder.mAddButton.setTag(position);
            // Bound after the text is set, so on a new row the watcher's first run has no buttons
            // to update; the icons are chosen just below instead.
            holder.bindViews(holder.mNumEdit,holder.mAddButton,holder.mSubtractButton);
            // The plus icon gets the second drawable only while more can be added, for example
            // with 5 available and 2 selected; the minus icon gets it only when something is
            // selected.
            if(mItems.get(position).getPropNum() > 0 && mItems.get(position).getPropNum() > mItems.get(position).getSelectNum()){
                holder.mAddButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
            }else{
                holder.mAddButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
            }
            if(mItems.get(position).getSelectNum() > 0){
                holder.mSubtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract2"));
            }else{
                holder.mSubtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract"));
            }
            // Restores focus to the last touched field after rebinding and puts the cursor after
            // the number; every other row drops focus so that a recycled view does not keep it.
            if(mFocusedPosition == position){
                holder.mNumEdit.requestFocus();
                holder.mNumEdit.setSelection(holder.mNumEdit.getText().length());
            }else{
                holder.mNumEdit.clearFocus();
            }
        }else if(getItemViewType(position) == 1){
            DayViewHolder holder;
            if(convertView == null){
                holder = new DayViewHolder();
                convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_welfare_type2");
                holder.mDayText = (TextView)ReflectResource.getInstance(mContext).getWidgetView(convertView,"mixsdk_tv_daytime");
                convertView.setTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_tv_daytime"),holder);
            }else{
                holder = (DayViewHolder)convertView.getTag(ReflectResource.getInstance(mContext).getWidgetViewID("mixsdk_tv_daytime"));
            }
            ApplyWelfareItemInfo info = mItems.get(position);
            // A day number of 3 shows as 第3天.
            holder.mDayText.setText("第" + info.getDayNumStr() + "天");
        }
        return convertView;
    }

    /**
     * Returns the live list, holding the counts the watchers have written, not a copy.
     */
    public ArrayList<ApplyWelfareItemInfo> getItems(){
        if(mItems == null){
            return null;
        }else{
            return mItems;
        }
    }

    /**
     * Holds one quantity row's views and its watcher; bindViews and setPosition keep the watcher
     * pointed at the row currently shown.
     */
    class ApplyViewHolder{
        public ImageView mAddButton;
        public ImageView mSubtractButton;
        public TextView mTypeText;
        public TextView mMoneyText;
        public EditText mNumEdit;
        public NumberTextWatcher mWatcher;
        public TextView mNameText;

        public void bindViews(EditText editText,ImageView addButton,ImageView subtractButton){
            mWatcher.setEditText(editText);
            mWatcher.setAddButton(addButton);
            mWatcher.setSubtractButton(subtractButton);
        }

        public void setPosition(int position){
            mWatcher.setPosition(position);
        }

    }

    /**
     * Watches one quantity field; on each rebind the holder swaps mPosition and the view
     * references instead of creating a new watcher.
     */
    class NumberTextWatcher implements TextWatcher{
        private EditText mEditText;
        private ImageView mAddButton;
        private ImageView mSubtractButton;
        private int mPosition;

        public void setEditText(EditText editText){
            this.mEditText = editText;
        }
        public void setAddButton(ImageView addButton){
            this.mAddButton = addButton;
        }
        public void setSubtractButton(ImageView subtractButton){
            this.mSubtractButton = subtractButton;
        }

        public void setPosition(int position){
            this.mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null && s.toString().trim().length() > 0){
                ApplyWelfareItemInfo itemInfo = mItems.get(mPosition);
                int inputCount = Integer.parseInt(s.toString());
                if(itemInfo != null && inputCount <= itemInfo.getPropNum()){
                    mItems.get(mPosition).setSelectNum(inputCount);
                    broadcastTotalMoney();
                }else{
                    // 超出可选数量时回退为最大数量
                    mEditText.setText(itemInfo.getPropNum() + "");
                }
                // The null checks cover the first text set on a new row, which happens before
                // bindViews has given the watcher its buttons.
                if(inputCount > 0){
                    if(mSubtractButton != null){
                        mSubtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract2"));
                    }
                }else{
                    if(mSubtractButton != null){
                        mSubtractButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_subtract"));
                    }
                }
                if(itemInfo.getPropNum() > 0 && itemInfo.getPropNum() > inputCount){
                    if(mAddButton != null){
                        mAddButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add2"));
                    }
                }else{
                    if(mAddButton != null){
                        mAddButton.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_apply_num_add"));
                    }
                }
            }
        }
    }

    /**
     * Holds the heading text of a day row.
     */
    class DayViewHolder{
        public TextView mDayText;
    }

}
