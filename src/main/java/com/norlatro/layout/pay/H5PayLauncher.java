/*
 * Holds the parameters for an H5 payment. On launch it passes the payment URL from payParams, with
 * the title, portrait flag and order, to PayLauncher.launchH5Pay, using the Activity resolved from
 * the stored context.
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
public class H5PayLauncher extends BaseController {

    private PayParamsResponse payParams;

    private String title;

    private boolean isPort;

    private String order;

    public H5PayLauncher(Context context, PayParamsResponse payParams, String title, boolean isPort, String order) {
        super(context);
        this.payParams = payParams;
        this.title = title;
        this.isPort = isPort;
        this.order = order;
    }

    /**
     * payParams must be non-null here, because its URL is read without a check.
     */
    public void launch() {
        PayLauncher.launchH5Pay(DeviceUtils2.getActivity(mContext), title, payParams.getPayUrl(), isPort, order);
    }
}
