package com.norlatro.layout.bean.response;

/**
 * 聚合下单的返回；整个对象交给调用方
 */
public class DeepCreateResponse extends ResultWrapper {
}
