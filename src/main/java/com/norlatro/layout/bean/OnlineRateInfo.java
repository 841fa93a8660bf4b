package com.norlatro.layout.bean;

/**
 * 在线率上报的返回数据；调用方只把它原样传出，不读取其中的字段
 */
public class OnlineRateInfo {
}
