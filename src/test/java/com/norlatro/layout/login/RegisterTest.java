/*
 * Tests the SDK's register dialog under Robolectric, starting each test from the login dialog with
 * its register link already clicked. The account-name and phone routes both end in
 * confirmAndLogIn. That helper ticks the agreements and confirms, then checks the success card and
 * the stored password, fills the real-name form, and reads the game's login callback. Two tests go
 * on from the success card to its save button: one saves normally, the other has a plain file
 * where the album folder should be. The last test confirms without ticking the agreements.
 */
package com.norlatro.layout.login;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.type;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * Register from the login dialog: by account name, by phone with its SMS code (and the account card saved as a
 * picture), and not without the agreements.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Every test runs inside this rule. The DialogManager2 and MixSDK checks below read singleton
     * state rather than fields of this test object.
     */
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    /**
     * Holds the game activity and collects the strings the SDK reports to the game, in the order
     * they arrive, in heard.
     */
    private LoggedInGame g;
    private Activity game;

    /**
     * The order matters here: login must show the login dialog before the register link inside it
     * can be found by its id.
     */
    @Before
    public void start() {
        g = new LoggedInGame();
        game = g.game;
        g.login();
        click("mixsdk_login_tv_register");
    }

    /** Ticks the agreements, confirms, and checks the card, the saved account and (after the real-name gate) the login. */
    private void confirmAndLogIn(String prefix, String account, String password) {
        ((CheckBox) view(prefix + "cbx_agreement")).setChecked(true);
        // The prefix selects one route's widgets, so one helper serves both forms. For example,
        // the prefix mixsdk_register_tel_ gives the ids mixsdk_register_tel_cbx_agreement and
        // mixsdk_register_tel_tv_confirm.
        click(prefix + "tv_confirm");
        assertTrue(DialogManager2.getInstance().isRegisterSuccessDialogShowing());
        assertEquals("账号：" + account, ((TextView) view("mixsdk_register_success_tv_account")).getText().toString());
        // Reads the password back from the device's account store to show that registering also
        // saved the credentials locally. The store is closed again after the read.
        AccountStore store = new AccountStore(game);
        assertEquals(password, store.getUserInfo(account).getPassword());
        store.close();
        // The real-name form follows the success card, and the heard check comes only after that
        // form is confirmed.
        type("mixsdk_real_name_et_name", LoggedInGame.NAME);
        type("mixsdk_real_name_et_idcard", LoggedInGame.ID_CARD);
        click("mixsdk_real_name_tv_confirm");
        // Exactly one event is expected: success followed by the account with jh_ in front. For
        // example, the account abc gives "success jh_abc".
        assertEquals(Arrays.asList("success jh_" + account), g.heard);
        assertTrue(MixSDK.isLogin());
    }

    @Test
    public void registerByAccountName() {
        // Switches to the account-name form. That form fills in an account name by itself, so the
        // test reads the name back instead of typing one.
        click("mixsdk_register_tel_tv_nomal");
        String account = ((TextView) view("mixsdk_register_nomal_et_account")).getText().toString();
        assertFalse(account.isEmpty());
        type("mixsdk_register_nomal_et_passwd", "secret123");
        confirmAndLogIn("mixsdk_register_nomal_", account, "secret123");
    }

    @Test
    public void registerByPhoneWithItsSmsCode() {
        String phone = LoggedInGame.newPhone();
        type("mixsdk_register_tel_et_account", phone);
        click("mixsdk_register_tel_tv_get_code");
        // The code is taken from the backend's record of what it sent to this phone, so the typed
        // code is the one the server expects.
        type("mixsdk_register_tel_et_code", SdkTestSupport.backend().readSms(phone));
        type("mixsdk_register_tel_et_passwd", "secret123");
        confirmAndLogIn("mixsdk_register_tel_", phone, "secret123");

        // The card is saved as a picture.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission was granted just before this click, so saving goes straight to
        // writing the picture without asking for permission.
        click("mixsdk_register_success_tv_save");
        // Moves the clock 3000 ms so the delayed save and its toast have both run before the
        // checks.
        SdkTestSupport.advance(3000);
        assertEquals("(MixSDK)已保存至相册", ShadowToast.getTextOfLatestToast());
        assertFalse(DialogManager2.getInstance().isRegisterSuccessDialogShowing());
        // The picture is expected in NorlaTroSDK/ScreenShort under the app's documents folder.
        // list()[0] needs that folder to exist and to hold at least one file.
        File album = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "NorlaTroSDK/ScreenShort");
        assertTrue(album.list()[0].endsWith(".png"));
    }

    @Test
    public void aCardThatCannotBeSavedStaysOpen() throws Exception {
        click("mixsdk_register_tel_tv_nomal");
        String account = ((TextView) view("mixsdk_register_nomal_et_account")).getText().toString();
        type("mixsdk_register_nomal_et_passwd", "secret123");
        confirmAndLogIn("mixsdk_register_nomal_", account, "secret123");
        // a file where the album's folder goes, so the picture cannot be written
        File documents = game.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // mkdirs comes first because createNewFile needs the documents folder to exist. The file
        // named NorlaTroSDK then sits on the path the album folder needs.
        documents.mkdirs();
        assertTrue(new File(documents, "NorlaTroSDK").createNewFile());
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("mixsdk_register_success_tv_save");
        SdkTestSupport.advance(3000);
        // When saving fails, the toast reports the failure and the card stays showing, which is
        // the opposite of the success case.
        assertEquals("(MixSDK)保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(DialogManager2.getInstance().isRegisterSuccessDialogShowing());
    }

    @Test
    public void registerNeedsTheAgreementsTicked() {
        // Here the agreements are never ticked. Confirm must stop at a toast, keep the register
        // dialog open and never reach the success card.
        click("mixsdk_register_tel_tv_nomal");
        type("mixsdk_register_nomal_et_passwd", "secret123");
        click("mixsdk_register_nomal_tv_confirm");
        assertEquals("(MixSDK)请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(DialogManager2.getInstance().isAccountRegisterDialogShowing());
        assertFalse(DialogManager2.getInstance().isRegisterSuccessDialogShowing());
    }
}
