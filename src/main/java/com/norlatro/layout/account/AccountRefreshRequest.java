/*
 * Logs in again with the access and refresh tokens cached for one account, as the LoginAction step
 * that supplies user info. fetchUserInfo opens an AccountStore, reads the UserInfo for the account
 * and closes the store. It then passes both tokens, with the user name, the account and the
 * inherited username and password, to ApiClient.loginByRefreshToken.
 */
package com.norlatro.layout.account;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pudding.net28.PuddingException;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.AccountStore;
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

public class AccountRefreshRequest extends LoginAction{

    private String userName;
    private String account;

    public AccountRefreshRequest(Context context, String userName, String account) {
        super(context);
        this.userName = userName;
        this.account = account;
    }

    @Override
    public ResultWrapper<UserInfo> fetchUserInfo() throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Type type = new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType();
        AccountStore cacheUserAccount = new AccountStore(mContext);
        // The store is closed right after the read and before the network call, so it is not held
        // open during login. The account must have a cached entry, because the returned UserInfo
        // is dereferenced without a check.
        UserInfo userInfo = cacheUserAccount.getUserInfo(account);
        cacheUserAccount.close();
        return ApiClient.loginByRefreshToken(type, userInfo.getAccessToken(), userInfo.getRefreshToken(), userName, account, username, password);
    }
}
