package com.norlatro.layout.bean.welfare;

/**
 * 激活码领取的返回数据；调用方只把它原样传出，不读取其中的字段
 */
public class ActivationCodeListInfo {
}
