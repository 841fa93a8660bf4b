/*
 * Wraps a result of type T together with string status fields, messages, and session values such
 * as a token and an account name. Fields are filled through setters and read through getters, and
 * the whole wrapper can be copied with clone or printed with toString. No method here checks one
 * field or links it to another.
 */
package com.norlatro.layout.bean.response;

public class ResultWrapper<T> implements Cloneable {

    /**
     * 错误码
     */
    private String error_code;

    /**
     * 接口调用结果
     */
    private String state;
    /**
     * 消息
     */
    private String errMsg;
    /**
     * 消息
     */
    private String errcMsg;
    /**
     * 返回的数据
     */
    private T data;

    private String inLimit;

    /**
     * 本地路由地址
     */
    private String localHostURL;

    /**
     * 使用的TOKEN值
     */
    private String accessToken;
    /**
     * 用户名称
     */
    private String account;

    public ResultWrapper() {
    }

    /**
     * Public override of Object.clone, which makes a shallow copy: the copy shares the same data
     * object and strings. Changing the inside of data through one wrapper shows in the other,
     * while calling setData on the copy replaces only the copy's own reference. Implementing
     * Cloneable is what keeps super.clone from throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccount() {
        return account;
    }

    public T getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrcMsg() {
        return errcMsg;
    }

    public String getError_code() {
        return error_code;
    }

    public String getInLimit() {
        return inLimit;
    }

    public String getLocalHostURL() {
        return localHostURL;
    }

    public String getState() {
        return state;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setData(T data) {
        this.data = data;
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

    public void setInLimit(String inLimit) {
        this.inLimit = inLimit;
    }

    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order. data is added through its own toString, and
        // any null field prints as the text null.
        return "ResultWrapper{"
                + "error_code='"
                + error_code
                + '\''
                + ", state='"
                + state
                + '\''
                + ", errMsg='"
                + errMsg
                + '\''
                + ", errcMsg='"
                + errcMsg
                + '\''
                + ", data="
                + data
                + ", inLimit='"
                + inLimit
                + '\''
                + ", localHostURL='"
                + localHostURL
                + '\''
                + ", accessToken='"
                + accessToken
                + '\''
                + ", account='"
                + account
                + '\''
                + '}';
    }
}
