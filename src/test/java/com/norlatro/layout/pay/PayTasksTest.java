package com.norlatro.layout.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.pay.PayParamsResponse;
import com.norlatro.layout.bean.response.ResultWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pre-order, order and pay result against the backend stand-in (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PayTasksTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void preOrderOrderAndUnpaidResult() {
        Activity game = SdkTestSupport.startGame();
        LoggedInGame.signUp("secret1");
        PayOrderInfo order = new PayOrderInfo();
        order.setOrder("G" + LoggedInGame.newName("u"));
        order.setAmount(6);
        order.setProductName("60 元宝+礼包");
        order.setServerNum("s1");
        order.setServerName("一区");
        order.setPlayerId("r1");
        order.setPlayerName("剑客");
        order.setExtra("a=1&b=2");
        TaskResult preOrder = new TaskResult();
        new PreOrderRequestTask(game).requestPreOrder(order, preOrder);
        PreOrderInfo info = (PreOrderInfo) preOrder.await().data;
        assertEquals("60 元宝+礼包", info.getProductName());
        assertEquals("a=1&b=2", info.getExtra());
        PayInfo way = info.getPayList().get(0);

        PayInfoWrapper payInfo = new PayInfoWrapper();
        payInfo.setOrder(order.getOrder());
        payInfo.setAmount(order.getAmount());
        payInfo.setOrderSign(info.getOrderSign());
        payInfo.setPayMethod(way.getId());
        payInfo.setPayName(way.getPayname());
        payInfo.setBank(way.getPaybank());
        TaskResult placed = new TaskResult();
        new OrderRequestTask(game).requestOrder(payInfo, new TypeToken<ResultWrapper<PayParamsResponse>>() {
        }.getType(), placed);
        assertFalse(((PayParamsResponse) placed.await().data).getOrderInfo().isEmpty());

        TaskResult result = new TaskResult();
        new PayResultQueryTask(game).queryResult(result, order.getOrder());
        assertEquals(2, (int) result.await().code);
        assertNull(result.data);
    }
}
