/*
 * Holds two strings, responseData and responseType, which start null and change only through their
 * setters. Nothing here parses the data or checks it against its type.
 */
package com.norlatro.layout.bean.response;

public class ResponseData {
    private String responseData;

    private String responseType;

    public ResponseData() {

    }

    public String getResponseData() {
        return responseData;
    }

    public String getResponseType() {
        return responseType;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }
}
