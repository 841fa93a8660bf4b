/*
 * Adds token and username fields to the ResultWrapper reply; both can only be read, through
 * getters.
 */
package com.norlatro.layout.bean.response;

/**
 * 聚合登录的返回：信封之外带聚合账号的 token 和 username
 */
public class DeepLoginResponse extends ResultWrapper {
    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
