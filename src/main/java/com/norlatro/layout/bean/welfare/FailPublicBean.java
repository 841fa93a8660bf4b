/*
 * Holds a code and a message. Only the message can be replaced after construction, through setMsg.
 */
package com.norlatro.layout.bean.welfare;

/**
 * 福利申请失败信息：code 和提示 msg
 */
public class FailPublicBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
