/*
 * Adapts a list of UserInfo to single-choice rows. Each row is the platform's
 * simple_list_item_single_choice CheckedTextView, showing the account and checked when
 * isLoginSelect() is true. The adapter keeps the caller's list, not a copy.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;

/**
 * 登录框的历史账号列表：一行一个账号，当前输入的账号为选中
 */
public class AccountAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UserInfo> accounts;

    public AccountAdapter(Context context, ArrayList<UserInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is passed in. A reused row keeps its old
            // text and check state until the next lines overwrite both.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        // The cast holds because this layout's root is a CheckedTextView, and recycled rows come
        // from this adapter.
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(accounts.get(position).getAccount());
        textView.setChecked(accounts.get(position).isLoginSelect());
        return convertView;
    }
}
