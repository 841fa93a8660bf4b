/*
 * Holds five strings that describe a payment, each set and read through its own accessor. Nothing
 * here reads, checks or combines them.
 */
package com.norlatro.layout.bean.pay;

public class PayParamsResponse {

    private String htmlContent;

    private String internalPay;

    private String orderInfo;

    private String payUrl;

    private String referer;

    public PayParamsResponse() {
        Boolean b = Boolean.FALSE;
        // referer starts as an empty string, so getReferer returns "" rather than null until it is
        // set. The other four fields start as null.
        referer = "";
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getInternalPay() {
        return internalPay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setInternalPay(String internalPay) {
        this.internalPay = internalPay;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
