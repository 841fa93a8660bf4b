package com.norlatro.layout.login;

import static com.norlatro.layout.LoginSteps.click;
import static com.norlatro.layout.LoginSteps.loginWith;
import static com.norlatro.layout.LoginSteps.showing;
import static com.norlatro.layout.LoginSteps.type;
import static com.norlatro.layout.LoginSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.backend.SdkBackend;
import com.norlatro.layout.LoginSteps;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.H5Activity$TransPluginActivity;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.dialog.account.AccountLoginDialog;
import com.norlatro.layout.dialog.account.CaptchaDialog;
import com.norlatro.layout.dialog.account.LoginingDialog;
import com.norlatro.layout.dialog.account.PrivacyDialog;
import com.norlatro.layout.dialog.afterlogin.BindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameBindPhoneDialog;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/** The login jobs from MixSDK.login through the login dialog and the gates after it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PASSWORD = "secret123";
    private final LoginSteps steps = new LoginSteps();
    private SdkBackend backend;
    private Activity game;

    @Before
    public void start() {
        SdkTestSupport.reset();
        backend = SdkTestSupport.backend();
        game = SdkTestSupport.startGame();
    }

    @After
    public void end() {
        backend.forcePhoneBinding = false;
        SdkTestSupport.reset();
    }

    private void assertLoggedIn(String account) {
        assertEquals(Arrays.asList("success jh_" + account), steps.events);
        assertTrue(MixSDK.isLogin());
    }

    @Test
    public void passwordLoginWaitsThenReachesTheGame() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        steps.login(game);
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", PASSWORD);
        click("mixsdk_login_tv_confirm");
        assertTrue(showing() instanceof LoginingDialog);
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
        assertFalse(DialogManager2.getInstance().isHintDialogShowing());
    }

    @Test
    public void switchingDuringTheWaitStopsTheLoginAndCancellingTellsTheGame() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        steps.login(game);
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", PASSWORD);
        click("mixsdk_login_tv_confirm");
        click("mixsdk_logining_tv_switch");
        SdkTestSupport.advance(2000);
        assertTrue(DialogManager2.getInstance().isCommonDialogShowing());
        assertFalse(MixSDK.isLogin());
        DialogManager2.getInstance().getCommonDialog().cancel();
        SdkTestSupport.waitIdle();
        assertEquals(Arrays.asList("cancel"), steps.events);
        assertFalse(MixSDK.isLogin());
    }

    @Test
    public void loginAdvertShowsAndItsClickOpensTheLink() {
        steps.login(game);
        assertEquals(View.VISIBLE, view("mixsdk_login_layout_advert").getVisibility());
        assertEquals("新服今日开启", ((TextView) view("mixsdk_login_tv_advert")).getText().toString());
        click("mixsdk_login_tv_advert");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals("http://ad.sdk-backend.example/3", page.getStringExtra(H5Activity$TransPluginActivity.KEY_URL));
        assertTrue(backend.events().contains("advert_click 1"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheLoginDialog() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        steps.login(game);
        loginWith("", PASSWORD);
        assertEquals("(MixSDK)请输入手机号/账号", ShadowToast.getTextOfLatestToast());
        loginWith(account, "");
        assertEquals("(MixSDK)请输入密码", ShadowToast.getTextOfLatestToast());
        loginWith(account, "wrong-password");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        AccountLoginDialog dialog = DialogManager2.getInstance().getCommonDialog();
        assertTrue(dialog.isShowing());
        assertEquals(account, dialog.accountEdit.getText().toString());
        assertTrue(steps.events.isEmpty());
    }

    @Test
    public void savedAccountLogsInAgainWithItsToken() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        steps.login(game);
        loginWith(account, PASSWORD);
        MixSDK.logoutAccount();
        SdkTestSupport.reset();
        steps.events.clear();

        MixSDK.login(game, steps.callback);
        SdkTestSupport.waitIdle();
        assertTrue(showing() instanceof LoginingDialog);
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void boxAppAuthorisationLogsIn() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        ComponentName market = new ComponentName("com.ylwl.market", "com.ylwl.market.AuthActivity");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("ylhzmarket");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(market, filter);
        steps.login(game);
        click("mixsdk_login_tv_other");
        click("mixsdk_login_other_layout_fun");
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("ylhzmarket://otherapp/auth?type=1"));

        // The market app signs the account in and answers with a broadcast.
        Intent answer = new Intent("ylhzmarket.otherapp.auth").putExtra("packagename", game.getPackageName())
                .putExtra("result", "1").putExtra("token", backend.boxTokenFor(account)).putExtra("username", account);
        game.sendBroadcast(answer);
        SdkTestSupport.waitIdle();
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void limitedLoginAsksForTheCaptchaThenRetries() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        steps.login(game);
        for (int i = 0; i < 3; i++) {
            loginWith(account, "wrong-password");
        }
        loginWith(account, PASSWORD);
        CaptchaDialog captcha = (CaptchaDialog) showing();
        Object bridge = shadowOf((android.webkit.WebView) view("mixsdk_vaptcha_web")).getJavascriptInterface("vaptchaInterface");
        Method signal = bridge.getClass().getMethod("signal", String.class);
        signal.setAccessible(true);
        signal.invoke(bridge, "{\"signal\":\"pass\",\"data\":\"" + backend.passCaptcha() + "\"}");
        SdkTestSupport.waitIdle();
        assertFalse(captcha.isShowing());
        SdkTestSupport.advance(2000);
        assertLoggedIn(account);
    }

    @Test
    public void pendingDeletionIsWithdrawnAtLogin() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        LoginSteps.requestDeletion(account, PASSWORD);
        steps.login(game);
        loginWith(account, PASSWORD);
        assertTrue(steps.events.isEmpty());
        click("mixsdk_nomal_tv_left");
        assertLoggedIn(account);
    }

    @Test
    public void unverifiedUserPassesTheRealNameGate() throws Exception {
        String account = LoginSteps.account(PASSWORD, false);
        steps.login(game);
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof RealNameDialog);
        assertTrue(steps.events.isEmpty());
        type("mixsdk_real_name_et_name", LoginSteps.NAME);
        type("mixsdk_real_name_et_idcard", LoginSteps.ID_CARD);
        click("mixsdk_real_name_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    public void unverifiedUserWithoutPhoneGivesRealNameAndPhoneWhenBindingIsForced() throws Exception {
        backend.forcePhoneBinding = true;
        String account = LoginSteps.account(PASSWORD, false);
        String phone = LoginSteps.newPhone();
        steps.login(game);
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof RealNameBindPhoneDialog);
        type("mixsdk_realname_and_bindphone_et_name", LoginSteps.NAME);
        type("mixsdk_realname_and_bindphone_et_idcard", LoginSteps.ID_CARD);
        type("mixsdk_realname_and_bindphone_et_account", phone);
        click("mixsdk_realname_and_bindphone_tv_get_code");
        type("mixsdk_realname_and_bindphone_et_code", backend.readSms(phone));
        click("mixsdk_realname_and_bindphone_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    public void verifiedUserWithoutPhoneBindsOneWhenBindingIsForced() throws Exception {
        backend.forcePhoneBinding = true;
        String account = LoginSteps.account(PASSWORD, true);
        String phone = LoginSteps.newPhone();
        steps.login(game);
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof BindPhoneDialog);
        type("mixsdk_bind_phone_et_account", phone);
        click("mixsdk_bind_phone_tv_get_code");
        type("mixsdk_bind_phone_et_code", backend.readSms(phone));
        click("mixsdk_bind_phone_tv_confirm");
        assertLoggedIn(account);
    }

    @Test
    public void updatedPrivacyPolicyIsAcceptedBeforeTheLoginCompletes() throws Exception {
        String account = LoginSteps.account(PASSWORD, true);
        backend.updatePrivacyPolicy();
        steps.login(game);
        loginWith(account, PASSWORD);
        assertTrue(showing() instanceof PrivacyDialog);
        assertFalse(view("mixsdk_user_login_privacy_tv_continue").isEnabled());
        SdkTestSupport.advance(5000);
        click("mixsdk_user_login_privacy_tv_continue");
        assertLoggedIn(account);
        assertTrue(backend.events().get(backend.events().size() - 1).contains(account));
    }

    @Test
    public void forgottenPasswordIsResetInThreeStepsThenUsed() throws Exception {
        String phone = LoginSteps.newPhone();
        String other = LoginSteps.account(PASSWORD, true);
        ApiClient.sendVerifyCode(ResultWrapper.class, phone, null, false);
        ApiClient.bindPhoneByToken(ResultWrapper.class, phone, backend.readSms(phone), other);
        ApiClient.sendVerifyCode(ResultWrapper.class, phone, null, false);
        ApiClient.registerWithCode(ResultWrapper.class, phone, PASSWORD, backend.readSms(phone));
        ApiClient.verifyRealNameBasic(ResultWrapper.class, LoginSteps.NAME, LoginSteps.ID_CARD, phone);

        steps.login(game);
        click("mixsdk_login_tv_forgot");
        type("mixsdk_forgot_et_account", phone);
        click("mixsdk_forgot_tv_get_code");
        type("mixsdk_forgot_et_code", backend.readSms(phone));
        click("mixsdk_forgot_tv_confirm");
        ListView accounts = (ListView) view("mixsdk_forgot_two_username_lv");
        assertEquals(2, accounts.getAdapter().getCount());
        accounts.performItemClick(null, 0, 0);
        click("mixsdk_forgot_two_tv_confirm");
        type("mixsdk_forgot_three_et_passwd", "newpass456");
        click("mixsdk_forgot_three_tv_confirm");
        SdkTestSupport.advance(2000);
        assertLoggedIn(other);
    }
}
