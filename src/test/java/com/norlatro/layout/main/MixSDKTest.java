/*
 * Covers what a game first calls on the SDK: the server info and agreement pages held after
 * start-up, the personal-info guide that MixSDK.login shows before the login dialog, and logout.
 * Each test builds a LoggedInGame. That object is passed to MixSDK.login as the login callback, so
 * the events the game hears collect in its heard list.
 */
package com.norlatro.layout.main;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.data.InterfacePrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/** The game-facing start of the SDK: init, the personal-info guide before the first login, logout. */
@RunWith(RobolectricTestRunner.class)
public class MixSDKTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;

    @Before
    public void start() {
        g = new LoggedInGame();
    }

    @Test
    public void initLoadsTheServerConfigAndTheAgreementPages() {
        // No login happens in this test; the values are read straight from UserSession and
        // InterfacePrefs.
        assertEquals("1", UserSession.getNowTimeInfo().getBoxLoginStatus());
        assertEquals("http://agreement.sdk-backend.example/user.html", InterfacePrefs.getInstance().getString("USER_AGREEMENT"));
        assertEquals("http://agreement.sdk-backend.example/privacy.html", InterfacePrefs.getInstance().getString("PRIVACY_AGREEMENT"));
    }

    @Test
    public void personalInfoGuideComesBeforeLoginUntilAgreedOnce() {
        // waitIdle runs the posted work so the guide is showing, and its continue button starts
        // disabled.
        MixSDK.login(g.game, g);
        SdkTestSupport.waitIdle();
        assertFalse(view("mixsdk_auth_personal_Info_guide_tv_continue").isEnabled());
        // Exit cancels the login: the game hears only cancel, and no login dialog follows.
        click("mixsdk_auth_personal_Info_guide_tv_exit");
        assertEquals(Arrays.asList("cancel"), g.heard);
        assertFalse(DialogManager2.getInstance().isAccountLoginDialogShowing());

        // After one login through g.login, the login dialog is cancelled. A second MixSDK.login
        // then goes straight to the login dialog.
        g.login();
        assertTrue(DialogManager2.getInstance().isAccountLoginDialogShowing());
        DialogManager2.getInstance().getAccountLoginDialog().cancel();
        SdkTestSupport.waitIdle();
        MixSDK.login(g.game, g);
        SdkTestSupport.waitIdle();
        assertTrue(DialogManager2.getInstance().isAccountLoginDialogShowing());
    }

    @Test
    public void guideContinueIsEnabledWhenTheLastTickIsMissed() {
        MixSDK.login(g.game, g);
        SdkTestSupport.waitIdle();
        // the main thread is busy for the whole countdown: the timer's next message comes after its end
        ShadowSystemClock.advanceBy(Duration.ofMillis(7000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view("mixsdk_auth_personal_Info_guide_tv_continue").isEnabled());
    }

    @Test
    public void logoutClearsTheSessionClosesTheSdkAndTellsTheGame() throws Exception {
        String account = LoggedInGame.register("secret123", true).getUserName();
        g.login();
        LoggedInGame.loginWith(account, "secret123");
        assertTrue(MixSDK.isLogin());
        MixSDK.logoutAccount();
        SdkTestSupport.waitIdle();
        // The game must hear the login success and then logout, in that order.
        assertEquals(Arrays.asList("success jh_" + account, "logout"), g.heard);
        assertFalse(MixSDK.isLogin());
        // After logout no SDK dialog may remain open.
        assertFalse(DialogManager2.getInstance().isAnyDialogShowing());
    }
}
