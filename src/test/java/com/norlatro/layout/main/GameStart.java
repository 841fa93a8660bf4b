package com.norlatro.layout.main;

import android.app.Activity;
import android.app.Dialog;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.dialog.account.AccountLoginDialog;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game's start: mvn -B -q test -Dtest=GameStart */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class GameStart {

    static int resId(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in on 127.0.0.1:" + SdkTestSupport.backend().getPort());
        ApiClient.register(ResultWrapper.class, "player01", "secret123");
        Activity game = SdkTestSupport.startGame();
        System.out.println("MixSDK.init done");
        MixSDK.login(game, new CallbackManager.LoginCallBack() {
            public void onLoginSuccess(UserInfo userInfo) {
                System.out.println("  onLoginSuccess userName=" + userInfo.getUserName() + " token=" + userInfo.getToken());
            }
            public void onLoginCancel() {
                System.out.println("  onLoginCancel");
            }
            public void onLogout() {
                System.out.println("  onLogout");
            }
        });
        SdkTestSupport.waitIdle();
        Dialog d = SdkTestSupport.latestDialog();
        System.out.println("showing: " + d);
        SdkTestSupport.advance(7000);
        d.findViewById(resId(game, "mixsdk_auth_personal_Info_guide_tv_continue")).performClick();
        SdkTestSupport.waitIdle();
        AccountLoginDialog login = DialogManager2.getInstance().getCommonDialog();
        System.out.println("login dialog: " + login + " showing=" + login.isShowing());
        login.accountEdit.setText("player01");
        login.passwordEdit.setText("secret123");
        System.out.println("picture: " + SdkTestSupport.savePicture(login.getWindow().getDecorView(), "login_dialog"));
        login.confirmView.performClick();
        SdkTestSupport.waitIdle();
        System.out.println("showing: " + SdkTestSupport.latestDialog());
        SdkTestSupport.advance(2000);
        SdkTestSupport.advance(100);
        System.out.println("showing: " + SdkTestSupport.latestDialog());
        com.norlatro.layout.dialog.afterlogin.RealNameDialog rn = (com.norlatro.layout.dialog.afterlogin.RealNameDialog) SdkTestSupport.latestDialog();
        rn.nameEdit.setText("张三");
        rn.idCardEdit.setText("110101199003071234");
        rn.confirmButton.performClick();
        SdkTestSupport.waitIdle();
        System.out.println("showing: " + SdkTestSupport.latestDialog() + " login=" + MixSDK.isLogin());
    }
}
