/*
 * Drives one payment from start to end. initActivity may first create an order with
 * CreateOrderTask, then requests a pre-order whose data fills the product, amount, pay-way grid,
 * voucher row and coin row. placeOrder sends the chosen way and voucher through OrderRequestTask,
 * and startPay hands the returned parameters to the launcher that matches the pay bank. Results
 * come back through h5PayOver, alipayOver, the WeChat launcher callback or a query in onResume.
 * Each path ends in finishPay, which reports to the static payCallBack once and then closes. A
 * failure before the pre-order is shown ends the payment as PAY_FAIL.
 */
package com.norlatro.layout.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.account.task.CreateOrderTask;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.PreOrderCoinInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.afterlogin.VoucherDialog;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.pay.AlipayTask;
import com.norlatro.layout.pay.H5PayLauncher;
import com.norlatro.layout.pay.OrderRequestTask;
import com.norlatro.layout.pay.PayResultQueryTask;
import com.norlatro.layout.pay.PayUrlLauncher;
import com.norlatro.layout.pay.PreOrderRequestTask;
import com.norlatro.layout.pay.WXMiniProgramLauncher;
import com.norlatro.layout.widget.PayGridview;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 支付中心：预下单后显示商品、金额、支付方式、代金券和平台币，玩家选定方式后下单并拉起对应支付，
 * 支付页面和支付宝通过 h5PayOver / alipayOver 交回结果，结果回调给游戏后关闭。
 * 游戏收到的结果码：1 成功，2 失败，3 取消，5 支付确认中，6 无法拉起微信小程序；data 为结果说明。
 */
public class PayCenter$TransPluginActivity extends BaseActivity {

    /**
     * Extra key that carries the Serializable PayOrderInfo from start to initPreData.
     */
    public static final String KEY_ORDER_INFO = "KEY_ORDER_INFO";

    /** 支付方式，对应 PayInfo.paybank */
    public static final String WAY_ALIPAY = "alipay";
    public static final String WAY_WX_MINI = "wxmini";
    public static final String WAY_H5 = "h5";
    public static final String WAY_PAY_URL = "payurl";

    /**
     * Codes sent to the game. Codes from the WeChat launcher other than 13 reach the game
     * unchanged through finishPay.
     */
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAIL = 2;
    public static final int PAY_CANCEL = 3;
    public static final int PAY_PAYING = 5;

    /** 游戏的支付回调，只回调一次 */
    private static ActionCallBack payCallBack;

    /**
     * The game's order, read once from the intent in initPreData.
     */
    private PayOrderInfo orderInfo;
    /**
     * Stays null until the pre-order succeeds. placeOrder can only reach it after a way has been
     * selected, and selection first happens in showPreOrder.
     */
    private PreOrderInfo preOrderInfo;
    /**
     * Starts empty so the grid shows nothing before the pre-order. It is replaced by the
     * pre-order's list when that list is not null.
     */
    private ArrayList<PayInfo> payWays = new ArrayList<PayInfo>();
    /**
     * Stays null when the pre-order returned no ways, and then placeOrder refuses with a toast.
     */
    private PayInfo payWay;
    /**
     * Voucher chosen in the dialog; null means no voucher, so no deduction is applied or sent.
     */
    private PayVoucher voucher;
    /**
     * Set when the WeChat launcher reports code 13. The next onResume clears it and queries the
     * order once.
     */
    private boolean wxLaunched = false;

    /**
     * Each task is kept so onDestroy can cancel it.
     */
    private CreateOrderTask createOrderTask;
    private PreOrderRequestTask preOrderTask;
    private OrderRequestTask orderTask;
    private PayResultQueryTask queryTask;

    private TextView mTvProduct;
    private TextView mTvAmount;
    private TextView mTvPayAmount;
    private TextView mTvVoucher;
    private TextView mTvCoin;
    private View mLayoutCoin;
    private PayWayAdapter mAdapter;

    /** 打开支付中心 */
    public static void start(Activity activity, PayOrderInfo orderInfo, ActionCallBack callBack) {
        // Held in a static field because a callback cannot travel in the intent. A second start
        // before the first payment finishes replaces it.
        payCallBack = callBack;
        Intent intent = new Intent(activity, PayCenter$TransPluginActivity.class);
        intent.putExtra(KEY_ORDER_INFO, orderInfo);
        activity.startActivity(intent);
    }

    @Override
    public void initPreData() {
        orderInfo = (PayOrderInfo) getIntent().getSerializableExtra(KEY_ORDER_INFO);
        // 支付页面和支付宝通过 ActivityStack 找到支付中心
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public View getContentView() {
        if (AppConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay_center_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_pay_center");
        }
    }

    @Override
    public void initActivity() {
        setTitleText("支付中心");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back asks for confirmation, the same as the hardware back key in
                // onKeyDown.
                showCancelDialog();
            }
        });
        ReflectResource res = ReflectResource.getInstance(this);
        mTvProduct = (TextView) res.getWidgetView(mContentView, "mixsdk_pay_tv_product");
        mTvAmount = (TextView) res.getWidgetView(mContentView, "mixsdk_pay_tv_amount");
        mTvPayAmount = (TextView) res.getWidgetView(mContentView, "mixsdk_pay_tv_pay_amount");
        mTvVoucher = (TextView) res.getWidgetView(mContentView, "mixsdk_pay_tv_voucher");
        mTvCoin = (TextView) res.getWidgetView(mContentView, "mixsdk_pay_tv_coin");
        mLayoutCoin = res.getWidgetView(mContentView, "mixsdk_pay_layout_coin");
        PayGridview gridView = (PayGridview) res.getWidgetView(mContentView, "mixsdk_pay_grid");
        mAdapter = new PayWayAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectWay(payWays.get(position));
            }
        });
        res.getWidgetView(mContentView, "mixsdk_pay_layout_voucher").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoucherDialog();
            }
        });
        res.getWidgetView(mContentView, "mixsdk_pay_iv_voucher_rule").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().showCardDialog(PayCenter$TransPluginActivity.this);
            }
        });
        res.getWidgetView(mContentView, "mixsdk_pay_iv_coin_rule").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().showDeductDialog(PayCenter$TransPluginActivity.this);
            }
        });
        res.getWidgetView(mContentView, "mixsdk_pay_tv_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });

        // The loading dialog stays up until the pre-order succeeds or failBeforePay dismisses it.
        DialogManager2.getInstance().showLoadingDialog(this, "加载中...");
        // 聚合登录开启时（同 LoginTask.loginWithJuhe），先在聚合服务端创建订单
        if (RuntimeConfig.isAutoUpdate) {
            createOrderTask = new CreateOrderTask(this);
            createOrderTask.createOrder(orderInfo, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // Only code 1 continues to the pre-order; any other code ends the payment with
                    // the task's message.
                    if (code == 1) {
                        requestPreOrder();
                    } else {
                        failBeforePay((String) data);
                    }
                }
            });
        } else {
            requestPreOrder();
        }
    }

    private void requestPreOrder() {
        preOrderTask = new PreOrderRequestTask(this);
        preOrderTask.requestPreOrder(orderInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    DialogManager2.getInstance().dismissLoadingDialog();
                    showPreOrder((PreOrderInfo) data);
                } else {
                    failBeforePay((String) data);
                }
            }
        });
    }

    private void failBeforePay(String msg) {
        DialogManager2.getInstance().dismissLoadingDialog();
        // A null or empty message falls back to a default text, so both the toast and the game
        // receive one.
        if (TextUtils.isEmpty(msg)) {
            msg = "预下单失败，请稍后重试";
        }
        ToastUtils.show(msg);
        // Failing here reports PAY_FAIL and closes, so the player never reaches the pay-way
        // selection.
        finishPay(PAY_FAIL, msg);
    }

    private void showPreOrder(PreOrderInfo info) {
        preOrderInfo = info;
        mTvProduct.setText(info.getProductName());
        mTvAmount.setText(formatMoney(orderInfo.getAmount()));
        // A null pay list keeps the current list, which is empty at first.
        if (info.getPayList() != null) {
            payWays = info.getPayList();
        }
        // The first way is preselected. If there are none, payWay stays null and placeOrder only
        // shows a toast.
        if (!payWays.isEmpty()) {
            selectWay(payWays.get(0));
        }
        PreOrderCoinInfo coin = info.getBiData();
        // Without coin data the coin row is hidden. Otherwise the platform coin name comes from
        // the init config, with a default used when it is empty.
        if (coin == null) {
            mLayoutCoin.setVisibility(View.GONE);
        } else {
            String coinName = UserSession.getNowTimeInfo().getPfmCoinName();
            mTvCoin.setText((TextUtils.isEmpty(coinName) ? "平台币" : coinName) + "：" + coin.getPTBNum()
                    + "  专属币：" + coin.getZSBNum());
        }
        // Runs last, because updateVoucher reads preOrderInfo's voucher list, which is assigned
        // above.
        updateVoucher();
    }

    private void selectWay(PayInfo way) {
        for (PayInfo item : payWays) {
            // Compared by reference, so only the passed object is marked "1" and every other entry
            // "0"; the adapter reads this flag.
            item.setIsSelect(item == way ? "1" : "0");
        }
        payWay = way;
        mAdapter.notifyDataSetChanged();
    }

    private void showVoucherDialog() {
        // The dialog needs the pre-order's voucher list, so taps that arrive before it are
        // ignored.
        if (preOrderInfo == null) {
            return;
        }
        DialogManager2.getInstance().showVoucherDialog(this, preOrderInfo.getVoucherList(), orderInfo.getAmount(), new SelectVoucherCallBack() {
            @Override
            public void selectVoucher(PayVoucher selected) {
                voucher = selected;
                updateVoucher();
            }
        });
    }

    /** 代金券一栏和实付金额 */
    private void updateVoucher() {
        // The deduction is subtracted from the order amount and clamped at zero. For example, an
        // amount of 6 with a voucher parsed as 10.0 gives max(0, -4), which shows 0.00 to pay.
        // With no voucher, the row shows a count of usable vouchers and nothing is deducted.
        double deduction = 0;
        if (voucher != null) {
            deduction = VoucherDialog.parse(voucher.getType_amount());
            mTvVoucher.setText(voucher.getType_name() + " -" + formatMoney(deduction));
        } else {
            int usable = 0;
            ArrayList<PayVoucher> list = preOrderInfo.getVoucherList();
            // A null list counts as zero usable vouchers, and each voucher is checked against the
            // order amount.
            for (int i = 0; list != null && i < list.size(); i++) {
                if (VoucherDialog.isUsable(list.get(i), orderInfo.getAmount())) {
                    usable++;
                }
            }
            mTvVoucher.setText(usable > 0 ? usable + "张可用" : "暂无可用代金券");
        }
        mTvPayAmount.setText(formatMoney(Math.max(0, orderInfo.getAmount() - deduction)));
    }

    private static String formatMoney(double money) {
        // Two decimals plus the yuan suffix, so 6.5 becomes 6.50元; the decimal separator follows
        // the default locale.
        return String.format("%.2f元", money);
    }

    /** 按选定的支付方式和代金券下单 */
    private void placeOrder() {
        // This also blocks ordering before the pre-order arrives, since payWay is first set in
        // showPreOrder.
        if (payWay == null) {
            ToastUtils.show("(MixSDK)请选择支付方式");
            return;
        }
        // Captured so the async callback starts the way chosen at tap time, even if the selection
        // changes while the order is being placed.
        final PayInfo way = payWay;
        PayInfoWrapper payInfo = new PayInfoWrapper();
        payInfo.setOrder(orderInfo.getOrder());
        payInfo.setAmount(orderInfo.getAmount());
        payInfo.setProductName(orderInfo.getProductName());
        payInfo.setServerNum(orderInfo.getServerNum());
        payInfo.setServerName(orderInfo.getServerName());
        payInfo.setPlayerId(orderInfo.getPlayerId());
        payInfo.setPlayerName(orderInfo.getPlayerName());
        payInfo.setExtra(orderInfo.getExtra());
        // The order sign is taken from the pre-order response, not from the game's order info.
        payInfo.setOrderSign(preOrderInfo.getOrderSign());
        payInfo.setPayMethod(way.getId());
        payInfo.setPayName(way.getPayname());
        payInfo.setBank(way.getPaybank());
        // Voucher fields are set only when a voucher was chosen; otherwise the wrapper keeps its
        // defaults.
        if (voucher != null) {
            payInfo.setUseVoucher(true);
            payInfo.setVouType(voucher.getType_id());
            payInfo.setVouKey(voucher.getVoucher_key());
            payInfo.setDeduction(voucher.getType_amount());
        }
        // 微信小程序下单返回拼接小程序路径的参数列表，其余方式返回支付参数
        Type type = WAY_WX_MINI.equals(way.getPaybank())
                ? new TypeToken<ResultWrapper<ArrayList<String>>>() {
                }.getType()
                : new TypeToken<ResultWrapper<PayParamsResponse>>() {
                }.getType();
        // A blocking dialog covers the request and is dismissed on every result before the code
        // branches.
        DialogManager2.getInstance().showPayOrderDialog(this);
        orderTask = new OrderRequestTask(this);
        orderTask.requestOrder(payInfo, type, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                DialogManager2.getInstance().dismissPayOrderDialog();
                // 下单失败时任务已提示，留在支付中心可重试
                if (code == 1) {
                    startPay(way, data);
                }
            }
        });
    }

    private void startPay(PayInfo way, Object data) {
        // The pay bank string picks the launcher. The data is cast to the type requested in
        // placeOrder, which is PayParamsResponse for every way except the WeChat mini program.
        String bank = way.getPaybank();
        String order = orderInfo.getOrder();
        if (WAY_ALIPAY.equals(bank)) {
            new AlipayTask(this, (PayParamsResponse) data).startPay();
        } else if (WAY_WX_MINI.equals(bank)) {
            PreOrderInfo.MiniProgram miniProgram = preOrderInfo.getMiniProgram();
            if (miniProgram != null) {
                // 小程序的 AppID 和原始ID 随预下单下发
                AppConstants.APP_ID = miniProgram.getAppId();
                AppConstants.appKey = miniProgram.getOriginId();
            }
            new WXMiniProgramLauncher(this, data, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object result) {
                    // Code 13 only marks the launch so onResume can query the result. Every other
                    // launcher code is passed straight to the game and closes the pay center.
                    if (code == 13) {
                        wxLaunched = true;
                    } else {
                        finishPay(code, result);
                    }
                }
            }).launch();
        } else if (WAY_H5.equals(bank)) {
            // The portrait flag is true for every orientation other than landscape.
            new H5PayLauncher(this, (PayParamsResponse) data, way.getPayname(),
                    AppConstants.screenOrientation != ScreenType.SCREEN_LAND, order).launch();
        } else if (WAY_PAY_URL.equals(bank)) {
            new PayUrlLauncher(this, (PayParamsResponse) data, order, way.getPayname()).launch();
        } else {
            // An unknown pay bank leaves the player on the pay center to choose another way.
            ToastUtils.show("(MixSDK)暂不支持该支付方式");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信小程序返回后查询一次支付结果
        if (wxLaunched) {
            // Cleared before the query, so later resumes do not query again.
            wxLaunched = false;
            queryTask = new PayResultQueryTask(this);
            queryTask.queryResult(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // Any result other than 1 is shown as pending and reported as PAY_PAYING, not
                    // as a failure.
                    if (code == 1) {
                        showSuccessResult("wx_success");
                    } else {
                        showPayingResult("wx_paying");
                    }
                }
            }, orderInfo.getOrder());
        }
    }

    /** H5支付页面、扫码页面的结果：h5_success / h5_cancel / h5_paying / h5_fail；其余（支付宝参数为空时的 4000）为失败 */
    public void h5PayOver(final String result) {
        // Posted to the UI thread because every branch either shows a dialog or finishes the
        // activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike alipayOver, an H5 success and a cancel finish immediately without showing
                // a result dialog.
                if ("h5_success".equals(result)) {
                    finishPay(PAY_SUCCESS, result);
                } else if ("h5_cancel".equals(result)) {
                    finishPay(PAY_CANCEL, result);
                } else if ("h5_paying".equals(result)) {
                    showPayingResult(result);
                } else {
                    showFailResult(result);
                }
            }
        });
    }

    /** 支付宝的结果：9000 成功，其余失败 */
    public void alipayOver(final String resultStatus) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, "9000" shows the success dialog, while "4000" or any other value
                // shows the fail dialog.
                if ("9000".equals(resultStatus)) {
                    showSuccessResult(resultStatus);
                } else {
                    showFailResult(resultStatus);
                }
            }
        });
    }

    private void showSuccessResult(final String result) {
        // The game is only told after the player closes the dialog.
        DialogManager2.getInstance().showPaySuccessDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPaySuccessDialog();
                finishPay(PAY_SUCCESS, result);
            }
        });
    }

    private void showFailResult(final String result) {
        DialogManager2.getInstance().showPayFailDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissPayFailDialog();
                finishPay(PAY_FAIL, result);
            }
        });
    }

    private void showPayingResult(final String result) {
        DialogManager2.getInstance().showChargeResultDialog(this, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                DialogManager2.getInstance().dismissChargeResultDialog();
                // The dialog's own code and data are ignored; the game always receives PAY_PAYING
                // with the original result string.
                finishPay(PAY_PAYING, result);
            }
        });
    }

    private void showCancelDialog() {
        DialogManager2.getInstance().showExitDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager2.getInstance().dismissExitDialog();
                finishPay(PAY_CANCEL, "用户取消支付");
            }
        });
    }

    /** 把结果告诉游戏并关闭支付中心 */
    private void finishPay(int code, Object data) {
        // The static callback is cleared before it is called, so a second finishPay, such as a
        // late dialog click, calls nothing and only finishes again.
        ActionCallBack callBack = payCallBack;
        payCallBack = null;
        if (callBack != null) {
            callBack.onActionResult(code, data);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the cancel confirmation, so pressing back does not
        // close the pay center directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Each task that was started is cancelled before the activity leaves ActivityStack.
        if (createOrderTask != null) {
            createOrderTask.cancelTask();
        }
        if (preOrderTask != null) {
            preOrderTask.cancelTask();
        }
        if (orderTask != null) {
            orderTask.cancelTask();
        }
        if (queryTask != null) {
            queryTask.cancelTask();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Reads the payWays field on every call, so after notifyDataSetChanged it follows the list
     * assigned in showPreOrder.
     */
    private class PayWayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return payWays.size();
        }

        @Override
        public Object getItem(int position) {
            return payWays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReflectResource res = ReflectResource.getInstance(PayCenter$TransPluginActivity.this);
            // Recycled views are reused; the name and activated state are set again on every bind.
            if (convertView == null) {
                convertView = res.getLayoutView("mixsdk_item_pay_way");
            }
            PayInfo way = payWays.get(position);
            ((TextView) res.getWidgetView(convertView, "mixsdk_pay_item_name")).setText(way.getPayname());
            if (!TextUtils.isEmpty(way.getPayimg())) {
                ImageLoader.getInstance().loadImage(way.getPayimg(), (ImageView) res.getWidgetView(convertView, "mixsdk_pay_item_icon"), true);
            }
            // Reflects the "1" flag that selectWay writes on the chosen way.
            convertView.setActivated("1".equals(way.getIsSelect()));
            return convertView;
        }
    }
}
