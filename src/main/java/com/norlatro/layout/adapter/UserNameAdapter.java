/*
 * Adapts a list of UserName to single-choice rows built from the platform layout
 * simple_list_item_single_choice. Each row shows getUsername() and is checked only when
 * getIsSelect() is "1". The adapter keeps the caller's list, not a copy.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.norlatro.layout.bean.UserName;

import java.util.ArrayList;

/**
 * 找回密码时的账号列表：单选，isSelect 为 "1" 的账号为选中
 */
public class UserNameAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UserName> userNames;

    public UserNameAdapter(Context context, ArrayList<UserName> userNames) {
        this.context = context;
        this.userNames = userNames;
    }

    @Override
    public int getCount() {
        return userNames.size();
    }

    @Override
    public Object getItem(int position) {
        return userNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation happens only without a recycled row. Text and check state are both
            // rewritten below, so nothing from a previous item remains.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(userNames.get(position).getUsername());
        // Comparing from the "1" literal makes a null isSelect count as unchecked instead of
        // throwing. Any other value, such as "0" or "true", is unchecked too.
        textView.setChecked("1".equals(userNames.get(position).getIsSelect()));
        return convertView;
    }
}
