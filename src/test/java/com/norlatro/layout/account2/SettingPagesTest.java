package com.norlatro.layout.account2;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.top;
import static com.norlatro.layout.LoggedInGame.type;
import static com.norlatro.layout.SdkTestSupport.advance;
import static com.norlatro.layout.SdkTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.TaskResult;
import com.norlatro.layout.account.UserInfoLoader;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.data.AccountStore;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.web.WebFragment;
import com.norlatro.layout.web2.CommonWebFragment;
import com.norlatro.layout.widget.TimeTextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** The pages of the menu's settings item, each from its row, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class SettingPagesTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;
    private Float$TransPluginActivity menu;

    @Before
    public void setUp() {
        g = LoggedInGame.start();
        // Dialogs left open by the login are dismissed before the menu opens.
        DialogManager2.getInstance().dismissAll();
        menu = g.openMenu();
        assertTrue(top(menu) instanceof SettingFragment);
    }

    /**
     * Read fresh at each call: clicks replace the menu's top fragment, so a View kept from before
     * would belong to a page no longer shown.
     */
    private View page() {
        return top(menu).getView();
    }

    private String text(String id) {
        return LoggedInGame.text(page(), id);
    }

    /** Settings → account settings → one of its rows. */
    private View accountRow(String row) {
        // The settings row opens the account-settings page; the row id is then looked up on that
        // new page.
        click(page(), "mixsdk_rlay_item_account_setting");
        click(page(), row);
        return page();
    }

    @Test
    public void changePasswordRefusesMismatchThenLogsOut() {
        accountRow("mixsdk_update_password");
        type(page(), "mixsdk_old_password", g.password);
        type(page(), "mixsdk_new_password", "newpass456");
        type(page(), "mixsdk_confirm_password", "newpass457");
        click(page(), "mixsdk_confirm");
        assertEquals("(MixSDK)两次密码不一致", ShadowToast.getTextOfLatestToast());
        // After the refusal the page stays on top and keeps its fields, so only the confirmation
        // is typed again below.
        assertTrue(top(menu) instanceof UpdatePasswordFragment);

        type(page(), "mixsdk_confirm_password", "newpass456");
        click(page(), "mixsdk_confirm");
        assertEquals("(MixSDK)密码修改成功", ShadowToast.getTextOfLatestToast());
        // One second of looper time lets the logout that follows the success toast fall due.
        advance(1000);
        assertTrue(g.heard.contains("logout"));
        assertTrue(menu.isFinishing());
        assertNull(g.floatButton());
        TaskResult login = new TaskResult();
        new UserInfoLoader(g.game, g.account, "newpass456").login(login, null, null);
        assertEquals(1, (int) login.await().code);
    }

    @Test
    public void bindPhone() {
        accountRow("mixsdk_bing_phone");
        fillBindPhone();
        click(page(), "mixsdk_confirm");
        assertTrue(top(menu) instanceof AccountSettingFragment);
        // The page shows the bound number masked to its first three and last four digits; the
        // session keeps it whole.
        assertEquals("138****1234", text("mixsdk_phone_num"));
        assertEquals("13800001234", UserSession.getUserInfo().getBindingPhone());

        click(page(), "mixsdk_bing_phone"); // now a change of phone: a code to the old one and one to the new
        fillChangePhone();
        click(page(), "mixsdk_confirm");
        assertEquals("139****5678", text("mixsdk_phone_num"));
        // Prints where the screenshot of the account-settings page was written.
        System.out.println("Account settings picture: " + SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "account_settings"));
    }

    /** The bind-phone page filled in for 13800001234: the password and the code sent to it. */
    private void fillBindPhone() {
        type(page(), "mixsdk_old_password", g.password);
        type(page(), "mixsdk_new_phone", "13800001234");
        click(page(), "mixsdk_send_new_verification_code");
        type(page(), "mixsdk_new_verification_code", SdkTestSupport.backend().readSms("13800001234"));
    }

    /** The change-phone page filled in from 13800001234 to 13900005678: a code from each. */
    private void fillChangePhone() {
        click(page(), "mixsdk_send_old_verification_code");
        type(page(), "mixsdk_old_verification_code", SdkTestSupport.backend().readSms("13800001234"));
        type(page(), "mixsdk_new_phone", "13900005678");
        click(page(), "mixsdk_send_new_verification_code");
        type(page(), "mixsdk_new_verification_code", SdkTestSupport.backend().readSms("13900005678"));
    }

    @Test
    public void bindAndChangePhoneLeftBeforeTheAnswer() {
        accountRow("mixsdk_bing_phone");
        fillBindPhone();
        // performClick only starts the request; the page is left on the next line, before the
        // answer is waited for.
        find(page(), "mixsdk_confirm").performClick();
        menu.goChildFragmentBack(); // the player leaves before the server answers
        SdkTestSupport.waitIdle();
        assertTrue(top(menu) instanceof AccountSettingFragment);
        // The answer arrives after the page is gone and must still update the session's phone.
        assertEquals("13800001234", UserSession.getUserInfo().getBindingPhone());

        click(page(), "mixsdk_bing_phone"); // a change of phone, left the same way
        fillChangePhone();
        find(page(), "mixsdk_confirm").performClick();
        menu.goChildFragmentBack();
        SdkTestSupport.waitIdle();
        assertTrue(top(menu) instanceof AccountSettingFragment);
        assertEquals("13900005678", UserSession.getUserInfo().getBindingPhone());
    }

    @Test
    public void realNamePageRefusesBadIdThenResubmits() {
        accountRow("mixsdk_certification");
        // The stored real name shows masked to its first character, the ID number to its first
        // three and last three digits.
        assertEquals("张*", text("mixsdk_user_name"));
        assertEquals("110************237", text("mixsdk_id_number"));
        type(page(), "mixsdk_user_name", "李四");
        type(page(), "mixsdk_id_number", "110101198502021234"); // wrong check digit
        click(page(), "mixsdk_confirm");
        assertEquals("(MixSDK)请输入成人身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(top(menu) instanceof RealNameFragment);

        type(page(), "mixsdk_id_number", "110101198502021236");
        click(page(), "mixsdk_confirm");
        // A valid number returns to account settings; reopening the row shows the new name, masked
        // the same way.
        assertTrue(top(menu) instanceof AccountSettingFragment);
        click(page(), "mixsdk_certification");
        assertEquals("李*", text("mixsdk_user_name"));
    }

    @Test
    public void accountCancellationInThreeSteps() {
        accountRow("mixsdk_safety_more");
        click(page(), "mixsdk_safety_logout_account");
        assertTrue(top(menu) instanceof LogoutAccountFragment);
        // Step 1 confirmed, step 2 checks the password, step 3 needs the agreement box ticked
        // before confirming.
        click(page(), "mixsdk_logout_account_step1_tv_confirm");
        type(page(), "mixsdk_logout_account_step2_passwd_et_code", g.password);
        click(page(), "mixsdk_logout_account_step2_tv_confirm_passwd");
        click(page(), "mixsdk_logout_account_step3_tv_agreement_text");
        // The agreement link opens a web page inside the menu; going back returns to step 3 so its
        // checkbox can be ticked.
        assertTrue(top(menu) instanceof CommonWebFragment);
        assertEquals("http://agreement.sdk-backend.example/children.html", top(menu).getArguments().getString("url"));
        menu.goChildFragmentBack();
        SdkTestSupport.waitIdle();
        ((CheckBox) find(page(), "mixsdk_logout_account_step3_cbx_agreement")).setChecked(true);
        click(page(), "mixsdk_logout_account_step3_tv_confirm");
        // Confirming opens a dialog warning against logging in again within 15 days; its right
        // button completes the cancellation, which logs the game out and closes the menu.
        View dialog = latestDialog().getWindow().getDecorView();
        assertTrue(((TextView) find(dialog, "mixsdk_nomal_tv_message")).getText().toString().contains("15天内不要再登录"));
        click(dialog, "mixsdk_nomal_tv_right");
        assertTrue(g.heard.contains("logout"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void agreementsOpenTheirPages() {
        click(page(), "mixsdk_rlay_item_agreement");
        // The user agreement opens in WebFragment and privacy in CommonWebFragment; each gets its
        // address as the url argument.
        assertTrue(top(menu) instanceof WebFragment);
        assertEquals("http://agreement.sdk-backend.example/user.html", top(menu).getArguments().getString("url"));
        menu.goChildFragmentBack();
        SdkTestSupport.waitIdle();
        click(page(), "mixsdk_rlay_item_privacy");
        assertTrue(top(menu) instanceof CommonWebFragment);
        assertEquals("http://agreement.sdk-backend.example/privacy.html", top(menu).getArguments().getString("url"));
    }

    @Test
    public void publishedAgreementsShowRedDotsUntilOpened() {
        SdkTestSupport.backend().updatePrivacyPolicy(); // both put back by SdkTestSupport.reset
        SdkTestSupport.backend().updateUserAgreement();
        // The red dots are set when the menu opens, so it is closed and opened again to see the
        // newly published versions.
        g.closeMenu();
        menu = g.openMenu();
        assertEquals(View.VISIBLE, find(page(), "mixsdk_right_redpoint_agreement").getVisibility());
        assertEquals(View.VISIBLE, find(page(), "mixsdk_right_redpoint_privacy").getVisibility());
        click(page(), "mixsdk_rlay_item_agreement");
        menu.goChildFragmentBack();
        SdkTestSupport.waitIdle();
        // Opening the agreement hides its dot straight away, without reopening the menu.
        assertEquals(View.GONE, find(page(), "mixsdk_right_redpoint_agreement").getVisibility());
        g.closeMenu();
        menu = g.openMenu(); // loaded again: the server answers user "0", privacy still "1"
        assertEquals(View.GONE, find(page(), "mixsdk_right_redpoint_agreement").getVisibility());
        assertEquals(View.VISIBLE, find(page(), "mixsdk_right_redpoint_privacy").getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clearCache() throws Exception {
        click(page(), "mixsdk_rlay_item_clear_cache");
        // Clearing completes in looper time, so the clock is moved before the toast and size are
        // read.
        advance(200);
        assertEquals("(MixSDK)清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", text("mixsdk_tv_sdk_cache_size_clear_cache"));
        AccountStore store = new AccountStore(g.game);
        // Clearing also removes the logged-in account from the local account store.
        assertNull(store.getUserInfo(g.account));
        store.close();
        // no account database is left open to be reported as leaked
        Method openDatabases = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        openDatabases.setAccessible(true);
        for (SQLiteDatabase db : (List<SQLiteDatabase>) openDatabases.invoke(null)) {
            // An open handle on the SDK's account database fails, with its path as the message.
            assertFalse(db.getPath(), db.isOpen() && db.getPath().endsWith("NorlaTroSDK_SY.db"));
        }
    }

    @Test
    public void aTwoDigitPatchNumberIsShownAsStored() {
        // Written into the patch preferences through the menu's context; the version text is read
        // when the menu opens, hence the close and reopen.
        menu.getSharedPreferences("NorlaTroSDK_Fix_SY", 0).edit()
                .putString("patch_version_sdk_updata", "2.10").commit(); // as the patch installer stores it
        g.closeMenu();
        menu = g.openMenu();
        // The stored text follows F as stored, so 2.10 keeps its trailing zero instead of reading
        // as 2.1.
        assertEquals("V2.8(F2.10)", text("mixsdk_tv_sdk_version"));
    }

    @Test
    public void patchCheck() {
        assertEquals("V2.8(F2.8)", text("mixsdk_tv_sdk_version"));
        click(page(), "mixsdk_rlay_item_version");
        assertEquals("V2.8(F3)", text("mixsdk_tv_sdk_version"));
    }

    @Test
    public void codeCountdownRestartedWithinASecondTicksOncePerSecond() {
        accountRow("mixsdk_bing_phone");
        TimeTextView code = find(page(), "mixsdk_send_new_verification_code");
        // The countdown is started, stopped after 0.3 s and started again at once, then one more
        // second passes.
        code.starRun();
        advance(300);
        code.stopRun();
        code.starRun();
        advance(1000);
        // 58s is what a single countdown ticking once a second from the restart shows here; a
        // second live timer would make the text fall further.
        assertEquals("58s", code.getText().toString());
    }
}
