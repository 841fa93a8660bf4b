package com.norlatro.layout;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackManager;
import com.pudding.resloader.ReflectResource;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A game's login as a player does it: accounts made earlier on the backend stand-in, MixSDK.login with the game's
 * callback (what it receives is kept in events), and the SDK's dialogs driven by their views' resource ids.
 */
public class LoginSteps {
    public static final String NAME = "张三";
    public static final String ID_CARD = "110101199003071234";
    private static int counter;

    /** What the game's login callback received: "success userName", "cancel", "logout". */
    public final List<String> events = new ArrayList<String>();
    public final CallbackManager.LoginCallBack callback = new CallbackManager.LoginCallBack() {
        public void onLoginSuccess(UserInfo userInfo) {
            events.add("success " + userInfo.getUserName());
        }

        public void onLoginCancel() {
            events.add("cancel");
        }

        public void onLogout() {
            events.add("logout");
        }
    };

    /** A new account name, unique in this run. */
    public static String newName(String prefix) {
        return prefix + (++counter) + System.nanoTime() % 10000;
    }

    /** A new phone number, unique in this run. */
    public static String newPhone() {
        return String.format("139%08d", (++counter * 7919L + System.nanoTime() / 1000) % 100000000L);
    }

    /** Registers an account on the stand-in, as done earlier on another device; verified = real name given. */
    public static String account(String password, boolean verified) throws Exception {
        String account = newName("acc");
        SdkTestSupport.backend();
        ApiClient.register(ResultWrapper.class, account, password);
        if (verified) {
            ApiClient.verifyRealNameBasic(ResultWrapper.class, NAME, ID_CARD, account);
        }
        return account;
    }

    /** The account asks for its deletion (the three steps of the settings page), so it is pending at the next login. */
    public static void requestDeletion(String account, String password) throws Exception {
        Type type = new TypeToken<ResultWrapper<Map<String, String>>>() {
        }.getType();
        ResultWrapper<UserInfo> login = ApiClient.requestUserInfo(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), account, password, null, null);
        UserSession.setUserInfo(login.getData());
        ResultWrapper<Map<String, String>> step1 = ApiClient.cancelDeregister(type, null, null, null, null);
        ResultWrapper<Map<String, String>> step2 = ApiClient.cancelDeregister(type, step1.getData().get("code"), password, null, null);
        ApiClient.getAuditDays(ResultWrapper.class, step2.getData().get("code"), null);
        UserSession.setUserInfo(null);
    }

    /** MixSDK.login as the game calls it; the personal-info guide is agreed after its countdown. */
    public void login(Activity game) {
        MixSDK.login(game, callback);
        SdkTestSupport.waitIdle();
        SdkTestSupport.advance(7000);
        click("mixsdk_auth_personal_Info_guide_tv_continue");
    }

    /** Fills the login dialog and taps "登录", then waits out the "logging in" wait. */
    public static void loginWith(String account, String password) {
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", password);
        click("mixsdk_login_tv_confirm");
        SdkTestSupport.advance(2000);
    }

    /** The view with this id in the newest showing SDK dialog that has it. */
    public static View view(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog instanceof BaseNothingDialog) {
                View view = ReflectResource.getInstance(dialog.getContext()).getWidgetView(((BaseNothingDialog) dialog).mContentView, id);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError("no showing dialog has " + id);
    }

    /** The newest showing SDK dialog. */
    public static Dialog showing() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    public static void click(String id) {
        view(id).performClick();
        SdkTestSupport.waitIdle();
    }

    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }
}
