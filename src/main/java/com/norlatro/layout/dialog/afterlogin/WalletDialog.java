/*
 * Shows 加载中 at once, then fills the own-coin line and the per-game list from a single
 * ExclusiveCoinTask request. The task is created in initData2 and cancelled in dismiss, which ties
 * the request to the dialog's lifetime.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.account.ExclusiveCoinTask;
import com.norlatro.layout.adapter.ExclusiveCoinAdapter;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.ExclusiveCoinInfo;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager2;

import java.util.ArrayList;

/**
 * 钱包：自己的专属币数量和各游戏的专属币列表
 */
public class WalletDialog extends BaseNothingDialog {

    /**
     * Null before initData2 runs and again after dismiss.
     */
    private ExclusiveCoinTask coinTask;

    public WalletDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_wallet");
    }

    @Override
    public void initData2() {
        final TextView selfCoinText = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_wallet_tv_self_coin");
        final ListView coinList = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_wallet_lv_coin");
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_wallet_iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissWalletDialog();
            }
        });
        selfCoinText.setText("加载中...");
        coinTask = new ExclusiveCoinTask(mContext);
        coinTask.fetchExclusiveCoins(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Any code other than 1, or 1 without data, shows the failure text and leaves the
                // list with no adapter.
                if (code != 1 || data == null) {
                    selfCoinText.setText("专属币获取失败");
                    return;
                }
                // The cast relies on a successful result carrying an ExclusiveCoinResponse.
                ExclusiveCoinResponse response = (ExclusiveCoinResponse) data;
                selfCoinText.setText("我的专属币：" + response.getSelfCoinNum());
                ArrayList<ExclusiveCoinInfo> others = response.getOtherCoinNumList();
                // A null list from the response becomes an empty one, so the adapter always gets a
                // list.
                coinList.setAdapter(new ExclusiveCoinAdapter(mContext, others != null ? others : new ArrayList<ExclusiveCoinInfo>()));
            }
        });
    }

    @Override
    public void dismiss() {
        if (coinTask != null) {
            coinTask.cancelTask();
            // Cleared so a second dismiss does not cancel the task again.
            coinTask = null;
        }
        super.dismiss();
    }
}
