/*
 * Runs the channel plug-in FengLinWL_SDK through the calls a host framework makes, in the host's
 * order, and prints each step and every callback so the flow can be read from the output.
 * CsdkApplication, set by @Config, is created before the test body. The first line shows the
 * application that KyzhSdk holds. After csdkAppOnCreate and csdkInit come login, role upload, pay,
 * account switch, logout and exit. Each result arrives either through the CallBackAll given to
 * init or through the single ActionCallBack passed to the later calls.
 */
package com.lanritra.fenglinwl;

import android.app.Activity;

import com.kyzh.sdk2.init.KyzhSdk;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start of the channel plug-in, doing the host framework's part: mvn -B -q test -Dtest=ChannelStart */
@RunWith(RobolectricTestRunner.class)
@Config(application = CsdkApplication.class)
public class ChannelStart {

    @Test
    public void run() {
        System.out.println("CsdkApplication.onCreate ran: channel SDK application = " + KyzhSdk.getApplication().getClass().getSimpleName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One listener is shared by every later call, so the printed code and data are the only
        // way to tell the results apart.
        ActionCallBack action = new ActionCallBack() {
            public void onActionResult(int code, Object data) {
                System.out.println("  actionCallBack code=" + code + " data=" + data);
            }
        };
        FengLinWL_SDK sdk = new FengLinWL_SDK();
        System.out.println("csdkAppOnCreate");
        // Under @Config, the activity's application is the CsdkApplication instance.
        sdk.csdkAppOnCreate(activity.getApplication());
        System.out.println("csdkInit");
        // FengLinWLTest shows that auth, login, logout and pay outcomes come back here, while role
        // upload and exit answer through the action callback.
        sdk.csdkInit(activity, new CallBackAll() {
            public void authSuccess() { System.out.println("  authSuccess"); }
            public void authFail(int code, String msg) { System.out.println("  authFail code=" + code + " msg=" + msg); }
            public void loginSuccess(CsdkLoginBean bean) { System.out.println("  loginSuccess openId=" + bean.getOpenId() + " token=" + bean.getToken()); }
            public void loginFaild(int code, String msg) { System.out.println("  loginFaild code=" + code + " msg=" + msg); }
            public void logoutSuccess() { System.out.println("  logoutSuccess"); }
            public void logoutFaild(int code, String msg) { System.out.println("  logoutFaild code=" + code + " msg=" + msg); }
            public void paySuccess(String response) { System.out.println("  paySuccess " + response); }
            public void payFail(int code, String msg) { System.out.println("  payFail code=" + code + " msg=" + msg); }
        });
        System.out.println("csdkLogin");
        sdk.csdkLogin(activity, action);
        System.out.println("csdkUpRoleMsg");
        sdk.csdkUpRoleMsg(activity, new RoleInfoBean("1001", "Hero", 25, "s1", "Server 1"), action);
        System.out.println("csdkPay");
        // Pay runs without an account switch or logout in between, so it follows the login above.
        sdk.csdkPay(activity, new PayOrderInfoBean("s1", 600, "extra", "player-1"), new DeepCreateResponse("order-1"), action);
        System.out.println("csdkSwitchAccount");
        sdk.csdkSwitchAccount(activity, action);
        System.out.println("csdkLogout");
        sdk.csdkLogout(activity, action);
        System.out.println("csdkExit");
        // Exit comes last, after logout, as a host would call it when leaving the game.
        sdk.csdkExit(activity, action);
    }
}
