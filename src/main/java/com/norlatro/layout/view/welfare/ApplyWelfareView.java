/*
 * Builds a vertical panel with a total line above a list. setData flattens each day into a header
 * row followed by prop rows, and resets the chosen value to zero. While the view is attached, a
 * receiver replaces that value with each broadcast amount and redraws the total. isOverMax,
 * hasSelection and getAwards read this state when the choice is submitted.
 */
package com.norlatro.layout.view.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.adapter.ApplyWelfareAdapter;
import com.norlatro.layout.bean.welfare.ApplyWelfareDayNumInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.norlatro.layout.util.DensityUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 道具自选面板: the props of each day (ApplyWelfareAdapter) and the chosen value against the
 * maximum, kept up to date by SelectMoneyReceiver from the adapter's broadcast.
 */
public class ApplyWelfareView extends LinearLayout {

    private final TextView totalText;
    private final ApplyWelfareAdapter adapter;
    private double maxValue;
    /**
     * BigDecimal parsed from the broadcast text, so the comparison with maxValue avoids binary
     * rounding.
     */
    private BigDecimal selectMoney = BigDecimal.ZERO;
    private SelectMoneyReceiver selectMoneyReceiver;

    public ApplyWelfareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        totalText = new TextView(context);
        int padding = DensityUtils.dip2px(context, 12);
        totalText.setPadding(padding, 0, padding, padding);
        addView(totalText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(context);
        adapter = new ApplyWelfareAdapter(context, new ArrayList<ApplyWelfareItemInfo>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows 0.00 for both values until setData supplies the maximum.
        showTotal();
    }

    /**
     * Each day becomes a header row (its dayNumStr set) followed by its props.
     */
    public void setData(ApplyWelfareMaxValueInfo info) {
        maxValue = info.getMaxValue();
        ArrayList<ApplyWelfareItemInfo> items = new ArrayList<>();
        if (info.getList() != null) {
            for (ApplyWelfareDayNumInfo day : info.getList()) {
                ApplyWelfareItemInfo header = new ApplyWelfareItemInfo();
                header.setDayNumStr(String.valueOf(day.getDayNum()));
                items.add(header);
                if (day.getPropList() != null) {
                    for (ApplyWelfareItemInfo prop : day.getPropList()) {
                        // A null dayNumStr is what marks a prop row. getAwards depends on it, so
                        // it is cleared even if the source had set it.
                        prop.setDayNumStr(null);
                        items.add(prop);
                    }
                }
            }
        }
        adapter.setItems(items);
        // Resetting here means new items count as unselected. A later broadcast replaces the value
        // outright rather than adding to it.
        selectMoney = BigDecimal.ZERO;
        showTotal();
    }

    public boolean isOverMax() {
        // Double.toString keeps the printed decimal, so 0.1 compares as exactly 0.1. A value equal
        // to the maximum is not over it.
        return selectMoney.compareTo(new BigDecimal(Double.toString(maxValue))) > 0;
    }

    public boolean hasSelection() {
        return selectMoney.signum() > 0;
    }

    /**
     * The chosen props: rebateGearPropId and selectNum of each prop with a count.
     */
    public JSONArray getAwards() throws JSONException {
        JSONArray awards = new JSONArray();
        for (ApplyWelfareItemInfo item : adapter.getItems()) {
            // Header rows (non-null dayNumStr) and props with a count of 0 are skipped.
            if (item.getDayNumStr() == null && item.getSelectNum() > 0) {
                JSONObject award = new JSONObject();
                award.put("rebateGearPropId", item.getRebateGearPropId());
                award.put("selectNum", item.getSelectNum());
                awards.put(award);
            }
        }
        return awards;
    }

    private void showTotal() {
        // The chosen value is rounded half up to two places, e.g. 12.345 shows 12.35. The maximum
        // is formatted in the default locale.
        totalText.setText(String.format("已选价值：%s / 可选价值：%.2f", selectMoney.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), maxValue));
        totalText.setTextColor(isOverMax() ? 0xffff7474 : 0xff273358);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a second registration while one is active. Detach resets it, so the
        // next attach registers again.
        if (selectMoneyReceiver == null) {
            selectMoneyReceiver = new SelectMoneyReceiver();
            // The action is the receiver's class name, so the sender must broadcast that exact
            // string.
            IntentFilter filter = new IntentFilter(SelectMoneyReceiver.class.getName());
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33 an export flag can be passed; not exported limits delivery to
                // broadcasts from this app.
                getContext().registerReceiver(selectMoneyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(selectMoneyReceiver, filter);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (selectMoneyReceiver != null) {
            // Unregistering on detach stops the context from holding the receiver, and through it
            // this view, after the panel leaves the window.
            getContext().unregisterReceiver(selectMoneyReceiver);
            selectMoneyReceiver = null;
        }
    }

    public class SelectMoneyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String money = intent.getStringExtra("select_money_for_all_num");
            if (money != null) {
                // The extra is parsed as a decimal string and replaces the previous total rather
                // than adding to it.
                selectMoney = new BigDecimal(money);
                showTotal();
            }
        }
    }
}
