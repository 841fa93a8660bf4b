package com.norlatro.layout.network;

import com.norlatro.layout.api.HttpHelper;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.constant.AppConstants;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The pay gateway's interface: pre-order, order and pay result. Each method posts its form to
 * AppConstants.getGatewayBaseUrl() + its path and returns the reply parsed into the Type given.
 */
public class RequestApi {

    private static <T> T post(String path, Type type, Object... keyValues) throws IOException {
        return HttpHelper.post(AppConstants.getGatewayBaseUrl(), path, type, keyValues);
    }

    public static <T> T requestPreOrder(Type type, String order, double amount, String productName, String serverNum,
                                        String serverName, String playerId, String playerName, String extra) throws IOException {
        return post("pay/pre_order", type, "order", order, "amount", amount, "productName", productName, "serverNum", serverNum,
                "serverName", serverName, "playerId", playerId, "playerName", playerName, "extra", extra);
    }

    /** Places the order with the chosen pay method; the reply type is the caller's. */
    public static <T> T requestPayOrder(Type type, PayInfoWrapper payInfo) throws IOException {
        return post("pay/order", type, "payInfo", HttpHelper.toJson(payInfo));
    }

    public static <T> T queryPayResult(Type type, String orderId) throws IOException {
        return post("pay/result", type, "orderId", orderId);
    }
}
