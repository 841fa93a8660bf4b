/*
 * Supplies user info for LoginAction by logging in with a box token. fetchUserInfo builds the
 * generic response type and passes the token, the user name and the inherited username and
 * password to ApiClient.loginByBoxToken, returning its wrapper as is.
 */
package com.norlatro.layout.account;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pudding.net28.PuddingException;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.api.ApiClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public class BoxTokenUserInfoRequest extends LoginAction {

    private String boxToken;
    private String userName;

    public BoxTokenUserInfoRequest(Context context, String boxToken, String userName) {
        super(context);
        this.boxToken = boxToken;
        this.userName = userName;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // TypeToken keeps the generic ResultWrapper<UserInfo> type, which a plain class literal
        // would lose to erasure, so the response body is parsed as a UserInfo.
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();
        return ApiClient.loginByBoxToken(type, boxToken, userName, username, password);
    }

}
