/*
 * Runs the game's whole use of the SDK once, as a single printed walkthrough with almost no
 * assertions. It first creates an account with its real name on the backend through ApiClient,
 * then starts the game. From there it passes the personal-info guide and the login dialog, closes
 * the notices if any show, and opens the floating menu and its account settings. It then pays an
 * order through the pay centre and the QR page and logs out. Each step acts on whatever the
 * previous step left on screen, so the steps cannot be reordered. Pictures of several screens are
 * saved, and their locations are printed.
 */
package com.norlatro.layout.main;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.next;
import static com.norlatro.layout.LoggedInGame.showing;
import static com.norlatro.layout.LoggedInGame.type;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.activity.QRWebActivity$TransPluginActivity;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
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
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.Callable;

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
        // The account is registered and given its real name directly through ApiClient before the
        // game starts. The login below therefore uses an account that already exists.
        System.out.println("backend stand-in on 127.0.0.1:" + SdkTestSupport.backend().getPort() + " (RuntimeConfig.serverMode = 2, http proxy)");
        ApiClient.register(ResultWrapper.class, "player01", "secret123");
        ApiClient.verifyRealNameBasic(ResultWrapper.class, "张三", "110101199003071234", "player01");
        System.out.println("account player01 / secret123 registered (real name given) on the stand-in");

        ShadowSettings.setCanDrawOverlays(true); // the player lets the game draw over other apps (floating button)
        // Creating LoggedInGame supplies the game activity. The next line prints the server scene
        // and box-login status already held in UserSession.
        LoggedInGame player = new LoggedInGame();
        final Activity game = player.game;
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
        // Lets the work posted by login run, so the guide is on screen before showing() is read.
        SdkTestSupport.waitIdle();
        System.out.println("showing: " + showing().getClass().getSimpleName() + " (personal-info guide)");
        // The guide's continue button starts disabled. Advancing 7000 ms lets its countdown run
        // out so that the click takes effect.
        SdkTestSupport.advance(7000);
        click("mixsdk_auth_personal_Info_guide_tv_continue");

        System.out.println("showing: " + showing().getClass().getSimpleName() + " (login dialog)");
        type("mixsdk_login_et_account", "player01");
        type("mixsdk_login_et_passwd", "secret123");
        // Renders the login dialog's decor view to a file and prints the location that savePicture
        // returns.
        System.out.println("picture: " + SdkTestSupport.savePicture(DialogManager2.getInstance().getAccountLoginDialog().getWindow().getDecorView(), "login_dialog"));
        click("mixsdk_login_tv_confirm");
        System.out.println("showing: " + showing().getClass().getSimpleName() + " (logging in)");
        // Gives the logging-in step 2000 ms before isLogin is read.
        SdkTestSupport.advance(2000);
        System.out.println("logged in: " + MixSDK.isLogin());

        // after login: notices, the floating button over the game, and the menu it opens
        SdkTestSupport.waitIdle();
        // Notices are closed only if a dialog is actually showing.
        if (showing() != null) {
            System.out.println("showing: " + showing().getClass().getSimpleName() + " (notices)");
            click("mixsdk_notice_close");
        }
        System.out.println("floating button shown: " + (player.floatButton() != null) + "; tapping it opens the menu");
        // openMenu taps the floating button and returns the menu activity. page(menu) gives the
        // page now inside it, which is where the account-settings item is clicked.
        Float$TransPluginActivity menu = player.openMenu();
        System.out.println("picture: " + SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "float_menu"));
        click(LoggedInGame.page(menu), "mixsdk_rlay_item_account_setting");
        System.out.println("picture: " + SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "account_settings"));
        player.closeMenu();

        // pay: the pay centre, the QR pay page, the order stays unpaid on the stand-in
        PayOrderInfo order = new PayOrderInfo();
        // The order id is G followed by the current millisecond count, so each run gets a new id.
        order.setOrder("G" + System.currentTimeMillis());
        order.setAmount(30);
        order.setProductName("60钻石");
        // The user name comes from the session cached by the login above.
        order.setUserName(UserSession.getCachedUserInfo().getUserName());
        order.setServerNum("1");
        order.setServerName("一区");
        order.setPlayerId("r1");
        order.setPlayerName("玩家一");
        System.out.println("MixSDK.pay(order " + order.getOrder() + ", 30.0, callback)");
        MixSDK.pay(order, new ActionCallBack() {
            public void onActionResult(int code, Object data) {
                System.out.println("  pay result: code=" + code + " data=" + data);
            }
        });
        // next returns the activity that the given activity started. The pay centre comes from the
        // game after pay, and the QR page comes from the centre after payurl is chosen.
        PayCenter$TransPluginActivity center = next(game, PayCenter$TransPluginActivity.class);
        System.out.println("picture: " + SdkTestSupport.savePicture(center.getWindow().getDecorView(), "pay_center"));
        LoggedInGame.choose(center, "payurl");
        QRWebActivity$TransPluginActivity page = next(center, QRWebActivity$TransPluginActivity.class);
        WebView web = LoggedInGame.find(page, "mixsdk_h5_pay_web");
        System.out.println("QR pay page loads " + shadowOf(web).getLastLoadedUrl() + "; the player scans and the page lands on the success address");
        // Instead of a real scan, the page's web client is handed the success address from the
        // server info, as if the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UserSession.getNowTimeInfo().getPaySuccessUrl());
        // Moves the clock a little over 10 s. waitUntil then polls until the charge-result dialog
        // is showing.
        SdkTestSupport.advance(10001);
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return DialogManager2.getInstance().isChargeResultDialogShowing();
            }
        });
        // The result dialog's right button is clicked to close it before logout.
        click("mixsdk_nomal_tv_right");

        System.out.println("MixSDK.logoutAccount()");
        // The line printed after logout shows the login state and whether the floating button is
        // still there.
        MixSDK.logoutAccount();
        System.out.println("logged in: " + MixSDK.isLogin() + ", floating button shown: " + (player.floatButton() != null));
    }
}
