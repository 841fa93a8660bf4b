package com.norlatro.layout.main;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.showing;
import static com.norlatro.layout.LoggedInGame.type;

import android.app.Activity;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's start, doing what a game does with the SDK: mvn -B -q test -Dtest=GameStart
 * A plain sequence of steps; each prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class GameStart {

    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in on 127.0.0.1:" + SdkTestSupport.backend().getPort() + " (RuntimeConfig.serverMode = 2, http proxy)");
        ApiClient.register(ResultWrapper.class, "player01", "secret123");
        ApiClient.verifyRealNameBasic(ResultWrapper.class, "张三", "110101199003071234", "player01");
        System.out.println("account player01 / secret123 registered (real name given) on the stand-in");

        Activity game = SdkTestSupport.startGame();
        System.out.println("MixSDK.init(game): server scene=" + UserSession.getNowTimeInfo().getScene()
                + ", box login=" + UserSession.getNowTimeInfo().getBoxLoginStatus());

        System.out.println("MixSDK.login(game, callback)");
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
        System.out.println("showing: " + showing().getClass().getSimpleName() + " (personal-info guide)");
        SdkTestSupport.advance(7000);
        click("mixsdk_auth_personal_Info_guide_tv_continue");

        System.out.println("showing: " + showing().getClass().getSimpleName() + " (login dialog)");
        type("mixsdk_login_et_account", "player01");
        type("mixsdk_login_et_passwd", "secret123");
        System.out.println("picture: " + SdkTestSupport.savePicture(DialogManager2.getInstance().getCommonDialog().getWindow().getDecorView(), "login_dialog"));
        click("mixsdk_login_tv_confirm");
        System.out.println("showing: " + showing().getClass().getSimpleName() + " (logging in)");
        SdkTestSupport.advance(2000);
        System.out.println("logged in: " + MixSDK.isLogin());
    }
}
