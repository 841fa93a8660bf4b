/*
 * Holds a state string and error fields shared by the response classes that extend it, such as
 * HotUpdataResponse and UpdataResponse.
 */
package com.dranolix.gamesdk.model.bean;

public class ResultWrapper implements Cloneable {

    private String state;
    private String error_code;
    private String errMsg;
    private String errcMsg;

    /**
     * Object.clone makes a shallow field-by-field copy that includes subclass fields; because the
     * class implements Cloneable, it does not throw here.
     */
    @Override
    public Object  clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getErrcMsg() {
        return this.errcMsg;
    }

    public String getError_code() {
        return this.error_code;
    }

    public String getState() {
        return this.state;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setState(String state) {
        this.state = state;
    }
}
