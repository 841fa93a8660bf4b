/*
 * Drives MixSDK.login end to end under Robolectric. Each test registers accounts directly through
 * ApiClient, opens the login dialog, types and clicks by view id, then advances time until the
 * dialog chain ends. assertLoggedIn judges success: the game must have heard exactly one success
 * for the account, and MixSDK.isLogin() must be true; the cancel and failure paths check the heard
 * list instead. Between a correct password and success the backend can add steps: a pending
 * deletion, real name, forced phone binding, an updated privacy policy, or a captcha after wrong
 * passwords. The captcha helpers reach the captcha page's JavaScript bridge by reflection.
 */
package com.norlatro.layout.login;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.loginWith;
import static com.norlatro.layout.LoggedInGame.register;
import static com.norlatro.layout.LoggedInGame.showing;
import static com.norlatro.layout.LoggedInGame.tap;
import static com.norlatro.layout.LoggedInGame.type;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.backend.SdkBackend;
import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.dialog.account.AccountLoginDialog;
import com.norlatro.layout.dialog.account.CaptchaDialog;
import com.norlatro.layout.dialog.account.LoginingDialog;
import com.norlatro.layout.dialog.account.PrivacyDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The login jobs from MixSDK.login through the login dialog and the gates after it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by register and every login in this class, including accountPendingDeletion, which
     * confirms the deletion with it.
     */
    private static final String PASSWORD = "secret123";

    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private SdkBackend backend;
    private LoggedInGame g;
    private Activity game;

    @Before
    public void start() {
        backend = SdkTestSupport.backend();
        // Nobody is logged in yet; each test starts the login itself.
        g = new LoggedInGame();
        game = g.game;
    }

    private void assertLoggedIn(String account) {
        // Exactly one entry is allowed, a success carrying the account with the jh_ prefix, so an
        // extra cancel or a repeated success fails.
        assertEquals(Arrays.asList("success jh_" + account), g.heard);
        assertTrue(MixSDK.isLogin());
    }

    /** A new account (real name given) that asked for its deletion (the settings page's three steps). */
    private static String accountPendingDeletion() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        // The two deletion calls share one result type, whose data map holds the code for the next
        // step.
        Type type = new TypeToken<ResultWrapper<Map<String, String>>>() {
        }.getType();
        // Logging in through the API fills UserSession so the deletion calls run as this account;
        // the session is cleared at the end so the UI login starts without one.
        ResultWrapper<UserInfo> login = ApiClient.requestUserInfo(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), account, PASSWORD, null, null);
        UserSession.setUserInfo(login.getData());
        ResultWrapper<Map<String, String>> step1 = ApiClient.cancelDeregister(type, null, null, null, null);
        // Each step passes on the code from the one before: first nothing, then step 1's code with
        // the password, then step 2's code to the audit-days request.
        ResultWrapper<Map<String, String>> step2 = ApiClient.cancelDeregister(type, step1.getData().get("code"), PASSWORD, null, null);
        ApiClient.getAuditDays(ResultWrapper.class, step2.getData().get("code"), null);
        UserSession.setUserInfo(null);
        return account;
    }

    @Test
    public void passwordLoginWaitsThenReachesTheGame() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        g.login();
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", PASSWORD);
        click("mixsdk_login_tv_confirm");
        // A correct password first shows the waiting dialog; the 2000 ms advance lets it finish
        // and tell the game.
        assertTrue(showing() instanceof LoginingDialog);
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
        // The waiting dialog must be gone once the game has been told.
        assertFalse(DialogManager2.getInstance().isLoginingDialogShowing());
    }

    @Test
    public void switchingDuringTheWaitStopsTheLoginAndCancellingTellsTheGame() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        g.login();
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", PASSWORD);
        click("mixsdk_login_tv_confirm");
        // Switching during the wait returns to the account dialog, and the login does not complete
        // even after the wait has passed.
        click("mixsdk_logining_tv_switch");
        SdkTestSupport.advance(2000);
        assertTrue(DialogManager2.getInstance().isAccountLoginDialogShowing());
        assertFalse(MixSDK.isLogin());
        // Cancelling the account dialog tells the game exactly one cancel.
        DialogManager2.getInstance().getAccountLoginDialog().cancel();
        SdkTestSupport.waitIdle();
        assertEquals(Arrays.asList("cancel"), g.heard);
        assertFalse(MixSDK.isLogin());
    }

    @Test
    public void loginAdvertShowsAndItsClickOpensTheLink() {
        g.login();
        // The advert is already visible when the login dialog opens.
        assertEquals(View.VISIBLE, view("mixsdk_login_layout_advert").getVisibility());
        assertEquals("新服今日开启", ((TextView) view("mixsdk_login_tv_advert")).getText().toString());
        click("mixsdk_login_tv_advert");
        // The click starts an H5 activity with the advert's link in KEY_URL and records a click
        // event at the backend.
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("http://ad.sdk-backend.example/3", page.getStringExtra(H5Activity$TransPluginActivity.KEY_URL));
        assertTrue(backend.events().contains("advert_click 1"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheLoginDialog() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        g.login();
        // The checks fail one after another: empty account, empty password, then a wrong password,
        // whose message has no (MixSDK) prefix, unlike the two local checks.
        loginWith("", PASSWORD);
        assertEquals("(MixSDK)请输入手机号/账号", ShadowToast.getTextOfLatestToast());
        loginWith(account, "");
        assertEquals("(MixSDK)请输入密码", ShadowToast.getTextOfLatestToast());
        loginWith(account, "wrong-password");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        AccountLoginDialog dialog = DialogManager2.getInstance().getAccountLoginDialog();
        assertTrue(dialog.isShowing());
        // The typed account survives the failure, and no callback reaches the game.
        assertEquals(account, dialog.accountEdit.getText().toString());
        assertTrue(g.heard.isEmpty());
    }

    @Test
    public void savedAccountLogsInAgainWithItsToken() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        g.login();
        loginWith(account, PASSWORD);
        // Logging out keeps the saved token: after the restart, login goes straight to the waiting
        // dialog without showing the account dialog.
        MixSDK.logoutAccount();
        SdkTestSupport.reset(); // the game starts again
        g = new LoggedInGame();
        MixSDK.login(g.game, g);
        SdkTestSupport.waitIdle();
        assertTrue(showing() instanceof LoginingDialog);
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void boxAppAuthorisationLogsIn() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        // The package manager gets an activity that answers VIEW intents with the ylhzmarket
        // scheme, so the SDK finds an app it can hand authorisation to.
        ComponentName market = new ComponentName("com.ylwl.market", "com.ylwl.market.AuthActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("ylhzmarket");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(market, filter);
        g.login();
        click("mixsdk_login_tv_other");
        click("mixsdk_login_other_layout_fun");
        // The other-login option sends a VIEW intent whose data starts with the authorisation URI.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("ylhzmarket://otherapp/auth?type=1"));

        // The market app signs the account in and answers with a broadcast.
        Intent answer = new Intent("ylhzmarket.otherapp.auth").putExtra("packagename", game.getPackageName())
                .putExtra("result", "1").putExtra("token", backend.boxTokenFor(account)).putExtra("username", account);
        // The answer names this package, a success result, a box token from the backend and the
        // user name; waitIdle delivers it, and the 2000 ms advance lets the waiting dialog finish.
        game.sendBroadcast(answer);
        SdkTestSupport.waitIdle();
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void limitedLoginAsksForTheCaptchaWhichTheUserCancelsOrSolves() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        // Cancelling closes the captcha with a toast and leaves the player logged out; the next
        // correct login asks for the captcha again, and solving it completes the login.
        CaptchaDialog captcha = captchaAfterThreeWrongPasswords(account);
        captchaButton("取消");
        assertFalse(captcha.isShowing());
        assertEquals("(MixSDK)取消手势验证", ShadowToast.getTextOfLatestToast());
        assertFalse(MixSDK.isLogin());
        loginWith(account, PASSWORD);
        captcha = (CaptchaDialog) showing();
        captchaButton("点击完成验证");
        assertFalse(captcha.isShowing());
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void captchaCancelWithoutDataClosesIt() throws Exception {
        CaptchaDialog captcha = captchaAfterThreeWrongPasswords(register(PASSWORD, true).getUserName());
        // A cancel signal with no data field still closes the captcha.
        captchaSignal("{\"signal\":\"cancel\"}");
        assertFalse(captcha.isShowing());
        assertEquals("(MixSDK)取消手势验证", ShadowToast.getTextOfLatestToast());
    }

    /** A press of the captcha page's button with this label: what it signals reaches the page's script bridge. */
    private static void captchaButton(String label) throws Exception {
        // Reads the HTML the WebView was given by opening its last URL, then finds the handler of
        // the button with this label.
        WebView web = view("mixsdk_vaptcha_web");
        Scanner page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A");
        // The handler must end in signal('...') right before the closing quote and the label, so
        // for a tag like onclick="signal('{...}')">取消< the group captures what is inside the
        // single quotes.
        Matcher button = Pattern.compile("signal\\('([^']*)'\\)\">" + label + "<").matcher(page.next());
        page.close();
        // Fails the test if no button with this label is on the page.
        assertTrue(button.find());
        // Inside the HTML attribute the message's double quotes are written as &quot; entities, so
        // they are turned back before sending.
        captchaSignal(button.group(1).replace("&quot;", "\""));
    }

    /** The captcha page's script bridge receives this message. */
    private static void captchaSignal(String message) throws Exception {
        // The bridge is the object the SDK registered under vaptchaInterface, found through the
        // WebView shadow.
        Object bridge = shadowOf((WebView) view("mixsdk_vaptcha_web")).getJavascriptInterface("vaptchaInterface");
        Method signal = bridge.getClass().getMethod("signal", String.class);
        // getMethod returns only public methods, but the call can still be refused when the
        // bridge's class is not public; setAccessible allows it.
        signal.setAccessible(true);
        signal.invoke(bridge, message);
        // waitIdle runs any work the signal posted before the caller asserts.
        SdkTestSupport.waitIdle();
    }

    /** The login dialog after three wrong passwords, then the right one: the captcha it asks for. */
    private CaptchaDialog captchaAfterThreeWrongPasswords(String account) throws Exception {
        g.login();
        // Three wrong passwords make the next correct one ask for the captcha instead of logging
        // in.
        for (int i = 0; i < 3; i++) {
            loginWith(account, "wrong-password");
        }
        loginWith(account, PASSWORD);
        // The cast fails the test if something other than the captcha is showing.
        return (CaptchaDialog) showing();
    }

    @Test
    public void pendingDeletionIsWithdrawnAtLogin() throws Exception {
        String account = accountPendingDeletion();
        g.login();
        loginWith(account, PASSWORD);
        // The pending deletion stops the login before any callback; the dialog's left button
        // withdraws the deletion, and the login then completes.
        assertTrue(g.heard.isEmpty());
        click("mixsdk_nomal_tv_left");
        assertLoggedIn(account);
    }

    @Test
    public void unverifiedUserPassesTheRealNameGate() throws Exception {
        // Passing false leaves the real name unset, so the login stops at the real-name dialog
        // until a name and ID card are given.
        String account = register(PASSWORD, false).getUserName();
        g.login();
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof RealNameDialog);
        assertTrue(g.heard.isEmpty());
        type("mixsdk_real_name_et_name", LoggedInGame.NAME);
        type("mixsdk_real_name_et_idcard", LoggedInGame.ID_CARD);
        click("mixsdk_real_name_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    public void unverifiedUserWithoutPhoneGivesRealNameAndPhoneWhenBindingIsForced() throws Exception {
        backend.forcePhoneBinding = true; // put back by SdkTestSupport.reset
        String account = register(PASSWORD, false).getUserName();
        String phone = LoggedInGame.newPhone();
        g.login();
        loginWith(account, PASSWORD);
        // With binding forced and neither a real name nor a phone, one combined dialog asks for
        // both; the code typed in is read from the backend's SMS for that phone.
        assertTrue(showing() instanceof RealNameBindPhoneDialog);
        type("mixsdk_realname_and_bindphone_et_name", LoggedInGame.NAME);
        type("mixsdk_realname_and_bindphone_et_idcard", LoggedInGame.ID_CARD);
        type("mixsdk_realname_and_bindphone_et_account", phone);
        click("mixsdk_realname_and_bindphone_tv_get_code");
        type("mixsdk_realname_and_bindphone_et_code", backend.readSms(phone));
        click("mixsdk_realname_and_bindphone_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    public void verifiedUserWithoutPhoneBindsOneWhenBindingIsForced() throws Exception {
        backend.forcePhoneBinding = true; // put back by SdkTestSupport.reset
        String account = register(PASSWORD, true).getUserName();
        String phone = LoggedInGame.newPhone();
        g.login();
        loginWith(account, PASSWORD);
        // A verified account without a phone gets only the bind-phone dialog.
        assertTrue(showing() instanceof BindPhoneDialog);
        type("mixsdk_bind_phone_et_account", phone);
        click("mixsdk_bind_phone_tv_get_code");
        type("mixsdk_bind_phone_et_code", backend.readSms(phone));
        click("mixsdk_bind_phone_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xhdpi")
    public void updatedPrivacyPolicyIsAcceptedOnALandscapeGameBeforeTheLoginCompletes() throws Exception {
        String account = register(PASSWORD, true).getUserName();
        backend.updatePrivacyPolicy(); // put back by SdkTestSupport.reset
        g.login();
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof PrivacyDialog);
        // Continue starts disabled and is tapped only after the 5000 ms advance.
        assertFalse(view("mixsdk_user_login_privacy_tv_continue").isEnabled());
        SdkTestSupport.advance(5000);
        tap(view("mixsdk_user_login_privacy_tv_continue"));
        assertLoggedIn(account);
        assertTrue(backend.events().get(backend.events().size() - 1).contains(account));
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsThenUsed() throws Exception {
        // Two accounts share one phone: other gets it by binding, and a second account is
        // registered on the phone itself with an SMS code and then given a real name.
        String phone = LoggedInGame.newPhone();
        String other = register(PASSWORD, true).getUserName();
        LoggedInGame.bindPhone(other, phone);
        // The code is requested first so that readSms has one to return to registerWithCode.
        ApiClient.sendVerifyCode(ResultWrapper.class, phone, null, false);
        ApiClient.registerWithCode(ResultWrapper.class, phone, PASSWORD, backend.readSms(phone));
        ApiClient.verifyRealNameBasic(ResultWrapper.class, LoggedInGame.NAME, LoggedInGame.ID_CARD, phone);

        g.login();
        click("mixsdk_login_tv_forgot");
        type("mixsdk_forgot_et_account", phone);
        click("mixsdk_forgot_tv_get_code");
        type("mixsdk_forgot_et_code", backend.readSms(phone));
        click("mixsdk_forgot_tv_confirm");
        ListView accounts = (ListView) view("mixsdk_forgot_two_username_lv");
        // The phone matches both accounts, so the second step lists two.
        assertEquals(2, accounts.getAdapter().getCount());
        assertTrue(((Checkable) accounts.getChildAt(0)).isChecked()); // the account 下一步 takes without a pick
        // Picking row 1 moves the check away from row 0; picking row 0 again puts it back, so the
        // password is reset for other.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        SdkTestSupport.waitIdle();
        assertTrue(((Checkable) accounts.getChildAt(1)).isChecked());
        assertFalse(((Checkable) accounts.getChildAt(0)).isChecked());
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        click("mixsdk_forgot_two_tv_confirm");
        type("mixsdk_forgot_three_et_passwd", "newpass456");
        click("mixsdk_forgot_three_tv_confirm");
        // The new password logs other in after the waiting dialog.
        SdkTestSupport.advance(2000);
        assertLoggedIn(other);
    }
}
