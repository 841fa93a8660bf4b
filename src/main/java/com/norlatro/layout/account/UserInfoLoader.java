/*
 * Fetches the user's profile through ApiClient and returns the parsed ResultWrapper<UserInfo>. It
 * sends the account and signature given at construction together with the username and password
 * inherited from LoginAction. Every network, crypto or JSON failure reaches the caller as a
 * checked exception.
 */
package com.norlatro.layout.account;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pudding.net28.PuddingException;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class UserInfoLoader extends LoginAction {
    private String account;
    private String signature;

    public UserInfoLoader(Context context, String account, String signature) {
        super(context);
        this.account = account;
        this.signature = signature;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build a
        // ResultWrapper<UserInfo> despite erasure rather than a raw wrapper.
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();
        return ApiClient.requestUserInfo(type, account, signature, username, password);
    }
}
