/*
 * Holds one status string, readable only through its getter.
 */
package com.norlatro.layout.bean;

/**
 * 积分兑换结果：status 为 "1" 表示兑换成功
 */
public class ExchangeInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
