/*
 * Checks how FengLinWL_SDK maps the host framework's calls onto the channel. Every callback is
 * recorded as a short string in events, in arrival order, and each test compares the whole list at
 * once. Every test gets a fresh activity and SDK with csdkAppOnCreate already run. The cases cover
 * a full session, init with no app id, and failures that report code 2.
 */
package com.lanritra.fenglinwl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.AssetManager;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = CsdkApplication.class)
public class FengLinWLTest {
    /**
     * Both callbacks append to this one list, so the asserted string also fixes the order of
     * CallBackAll events relative to ActionCallBack events.
     */
    private final List<String> events = new ArrayList<>();
    private final CallBackAll callBackAll = new CallBackAll() {
        public void authSuccess() { events.add("authSuccess"); }
        public void authFail(int code, String msg) { events.add("authFail " + code); }
        public void loginSuccess(CsdkLoginBean bean) { events.add("loginSuccess " + bean.getOpenId() + " " + bean.getToken()); }
        public void loginFaild(int code, String msg) { events.add("loginFaild " + code); }
        public void logoutSuccess() { events.add("logoutSuccess"); }
        public void logoutFaild(int code, String msg) { events.add("logoutFaild " + code); }
        // The response text is not recorded, so no assertion depends on it.
        public void paySuccess(String response) { events.add("paySuccess"); }
        public void payFail(int code, String msg) { events.add("payFail " + code); }
    };
    private final ActionCallBack action = new ActionCallBack() {
        // data is joined with its toString, which gives entries such as "action 1 SUCCESS".
        public void onActionResult(int code, Object data) { events.add("action " + code + " " + data); }
    };
    private Activity activity;
    private FengLinWL_SDK sdk;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new FengLinWL_SDK();
        // Run here so every test starts past the application step, leaving csdkInit to each test.
        sdk.csdkAppOnCreate(activity.getApplication());
    }

    @Test
    public void hostCallsMapOntoTheChannel() {
        sdk.csdkInit(activity, callBackAll);
        sdk.csdkLogin(activity, action);
        sdk.csdkUpRoleMsg(activity, new RoleInfoBean("r1", "Hero", 25, "s1", "Server 1"), action);
        sdk.csdkLogin(activity, action); // a second sign-in replaces the account: the game is told of the change
        sdk.csdkSwitchAccount(activity, action);
        sdk.csdkLogout(activity, action); // already logged out
        sdk.csdkExit(activity, action);
        // Trace: init gives authSuccess; the first login gives 10001_1; the role upload gives
        // action 1 SUCCESS; the second login gives logoutSuccess and then 10001_2; switch gives
        // logoutSuccess; logout with no one signed in gives logoutFaild 2; exit gives action 5
        // exit.
        assertEquals("[authSuccess, loginSuccess 10001_1 token_10001_1, action 1 SUCCESS, logoutSuccess, "
                + "loginSuccess 10001_2 token_10001_2, logoutSuccess, logoutFaild 2, action 5 exit]", events.toString());
    }

    /** An app whose assets hold no settings file: the channel gets no app id. */
    public static class NoSettingsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // The system asset manager holds only framework assets, so the settings file is not
            // found in them.
            return AssetManager.getSystem();
        }
    }

    @Test
    public void initWithoutAppIdFails() {
        // Only init sees the activity without settings; login then runs on the normal activity and
        // still fails, which shows the app id missing at init is what blocks it.
        sdk.csdkInit(Robolectric.buildActivity(NoSettingsActivity.class).setup().get(), callBackAll);
        sdk.csdkLogin(activity, action);
        assertEquals("[authFail 2, loginFaild 2]", events.toString());
    }

    @Test
    public void failuresComeBackWithCodeTwo() {
        sdk.csdkInit(activity, callBackAll);
        // This role has an empty first argument and level 1, and the upload is expected to answer
        // action 2 FAIL.
        sdk.csdkUpRoleMsg(activity, new RoleInfoBean("", "Hero", 1, "s1", "Server 1"), action);
        // With no login after init, pay is expected to fail through CallBackAll as payFail 2,
        // while the action callback hears nothing.
        sdk.csdkPay(activity, new PayOrderInfoBean("s1", 600, "extra", "player"), new DeepCreateResponse("o1"), action);
        assertEquals("[authSuccess, action 2 FAIL, payFail 2]", events.toString());
    }
}
