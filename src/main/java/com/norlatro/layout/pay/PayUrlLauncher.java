/*
 * Stores the parameters for opening a payment URL. On launch it hands the URL from payParams, with
 * the title and order, to PayLauncher.launchPayUrl, using the Activity resolved from the stored
 * context.
 */
package com.norlatro.layout.pay;

import android.content.Context;

import com.norlatro.layout.base.BaseController;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.manager.PayLauncher;
import com.norlatro.layout.util.DeviceUtils2;

/**
 * 启动H5支付
 */
public class PayUrlLauncher extends BaseController {

    private PayParamsResponse payParams;

    private String title;

    private String order;

    /**
     * Mind the argument order: order comes before title here, while launchPayUrl takes title
     * before order.
     */
    public PayUrlLauncher(Context context, PayParamsResponse payParams, String order, String title) {
        super(context);
        this.payParams = payParams;
        this.order = order;
        this.title = title;
    }

    public void launch() {
        PayLauncher.launchPayUrl(DeviceUtils2.getActivity(mContext), title, payParams.getPayUrl(), order);
    }
}
