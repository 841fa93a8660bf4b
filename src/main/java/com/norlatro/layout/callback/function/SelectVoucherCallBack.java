/*
 * A single-method interface that callers implement to receive the voucher choice.
 */
package com.norlatro.layout.callback.function;

import com.norlatro.layout.bean.PayVoucher;

/**
 * 代金券选择回调：voucher 为选中的代金券，null 表示不使用代金券
 */
public interface SelectVoucherCallBack {
    void selectVoucher(PayVoucher voucher);
}
