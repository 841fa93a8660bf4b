/*
 * Lists the caller's vouchers against a fixed order amount, and isUsable decides both how a row
 * looks and whether a tap on it counts. Each way of choosing, a usable row or 不使用, goes through
 * select, which rewrites every voucher's isSelect flag, tells the callback and closes the dialog.
 * The close icon closes without any callback.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.manager.DialogManager2;

import java.util.ArrayList;

/**
 * 选择代金券：订单金额达到代金券的最低使用金额才可选，选中或"不使用"后回调并关闭
 */
public class VoucherDialog extends BaseNothingDialog {

    private final ArrayList<PayVoucher> vouchers;
    private final double money;
    private final SelectVoucherCallBack callback;

    public VoucherDialog(Context context, ArrayList<PayVoucher> vouchers, double money, SelectVoucherCallBack callback) {
        super(context);
        // A null list becomes an empty one, so the adapter and select never see null.
        this.vouchers = vouchers == null ? new ArrayList<PayVoucher>() : vouchers;
        this.money = money;
        this.callback = callback;
    }

    /** 订单金额不低于代金券的最低使用金额时可用 */
    public static boolean isUsable(PayVoucher voucher, double money) {
        // Example: a minimum of "50" with money 49.9 is unusable, and with money 50.0 it is
        // usable.
        return money >= parse(voucher.getType_Minimum());
    }

    /**
     * Missing or unparseable text counts as 0, so such a voucher is usable for any amount of at
     * least 0.
     */
    public static double parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_voucher");
    }

    @Override
    public void initData2() {
        ListView listView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_voucher_list");
        listView.setAdapter(new VoucherAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayVoucher voucher = vouchers.get(position);
                // Checked again here, so a tap on an unusable row does nothing regardless of how
                // the row is drawn.
                if (isUsable(voucher, money)) {
                    select(voucher);
                }
            }
        });
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_voucher_tv_none").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means no voucher: every flag becomes "0" and the callback receives null.
                select(null);
            }
        });
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_voucher_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissVoucherDialog();
            }
        });
    }

    private void select(PayVoucher voucher) {
        for (PayVoucher item : vouchers) {
            // Compares references, so only the exact object passed is marked "1"; an equal copy
            // would not be.
            item.setIsSelect(item == voucher ? "1" : "0");
        }
        if (callback != null) {
            // The callback runs before the dismissal, with the flags above already updated.
            callback.selectVoucher(voucher);
        }
        DialogManager2.getInstance().dismissVoucherDialog();
    }

    /**
     * Reads from vouchers on every bind, and a reused row is refilled completely, including
     * enabled, alpha and activated state, so nothing carries over from the previous voucher.
     */
    private class VoucherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object getItem(int position) {
            return vouchers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Widgets are looked up again on every bind because no holder is cached on the
                // row.
                convertView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_voucher");
            }
            PayVoucher voucher = vouchers.get(position);
            ReflectResource res = ReflectResource.getInstance(mContext);
            ((TextView) res.getWidgetView(convertView, "mixsdk_voucher_item_name")).setText(voucher.getType_name());
            ((TextView) res.getWidgetView(convertView, "mixsdk_voucher_item_amount")).setText(voucher.getType_amount() + "元");
            ((TextView) res.getWidgetView(convertView, "mixsdk_voucher_item_desc")).setText("满" + voucher.getType_Minimum() + "元可用");
            boolean usable = isUsable(voucher, money);
            convertView.setEnabled(usable);
            // Unusable rows are dimmed to 40% opacity; activated marks the voucher whose flag is
            // "1".
            convertView.setAlpha(usable ? 1.0f : 0.4f);
            convertView.setActivated("1".equals(voucher.getIsSelect()));
            return convertView;
        }
    }
}
