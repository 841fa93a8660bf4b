package com.norlatro.layout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.norlatro.layout.account.LoginTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

/** What a task hands its ActionCallBack: the first code and data, waited for with the main thread running. */
public class TaskResult implements ActionCallBack {
    private static final Random RANDOM = new Random();
    public volatile Integer code;
    public Object data;

    @Override
    public void onActionResult(int code, Object data) {
        if (this.code == null) {
            this.data = data;
            this.code = code;
        }
    }

    public TaskResult await() {
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return code != null;
            }
        });
        // Toasts shown just before the callback are posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The channel user of a login or register result (map KEY_CHANNEL). */
    @SuppressWarnings("unchecked")
    public UserInfo channelUser() {
        return ((Map<String, UserInfo>) data).get("KEY_CHANNEL");
    }

    /** A new account registered through LoginTask and held as the session's user, as a completed login leaves it. */
    public static UserInfo signUp(Context context, String password) {
        TaskResult result = new TaskResult();
        new LoginTask(context).loginWithJuhe(uniqueName(), password, null, result);
        UserInfo user = result.await().channelUser();
        UserSession.setUserInfo(user);
        return user;
    }

    public static String uniqueName() {
        return "u" + (100000000 + RANDOM.nextInt(900000000));
    }

    public static String uniquePhone() {
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }
}
