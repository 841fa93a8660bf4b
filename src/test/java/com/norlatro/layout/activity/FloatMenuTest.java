/*
 * Drives a logged-in game through the SDK's floating button and the menu activity it opens, under
 * Robolectric. The tests check which menu entries appear and in what order, which page each entry
 * puts on top, and that the button comes back once the menu closes. Each test starts from a fresh
 * LoggedInGame built in setUp, after the rule has reset the SDK, so no login, dialog or event
 * carries over between tests. The menu and the button are never shown together: opening the menu
 * removes the button, and closing it brings the button back unless a logout has ended the session.
 */
package com.norlatro.layout.activity;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.item;
import static com.norlatro.layout.LoggedInGame.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.account2.SettingFragment;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.gift.GiftHostFragment;
import com.norlatro.layout.integral.IntegralContainerFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.servicename.WelfareCenterPage;
import com.norlatro.layout.widget.MainMenuItemView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The floating button after a login, the menu it opens, its pages, and logout closing them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class FloatMenuTest {
    /**
     * Resets SDK state around every test, so login, dialogs and backend events from one test don't
     * reach the next.
     */
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;

    @Before
    public void setUp() {
        g = LoggedInGame.start();
        // Clears any dialogs the login left open, so each test begins at the game screen with its
        // floating button.
        DialogManager2.getInstance().dismissAll();
    }

    @Test
    public void floatingButtonOpensMenuWithConfiguredItems() {
        assertNotNull(g.floatButton());
        Float$TransPluginActivity menu = g.openMenu();
        // Opening the menu removes the floating button; it returns only after closeMenu at the end
        // of the test.
        assertNull(g.floatButton());
        ViewGroup items = find(menu.getWindow().getDecorView(), "mixsdk_float_menu");
        List<String> names = new ArrayList<String>();
        // Titles are read in child order, so the assertion below fixes the order of the entries as
        // well as their presence.
        for (int i = 0; i < items.getChildCount(); i++) {
            names.add(((MainMenuItemView) items.getChildAt(i)).getTvTitle().getText().toString());
        }
        assertEquals("[账号, 礼包, 福利, 客服, 积分商城, 资讯]", names.toString()); // the stand-in's menu seed
        // The red dot is a per-entry badge: visible on the gift entry and gone on the welfare
        // entry, as the configured menu data sets them.
        assertEquals(View.VISIBLE, item(menu, "礼包").getIvRedView().getVisibility());
        assertEquals(View.GONE, item(menu, "福利").getIvRedView().getVisibility());
        // Before any entry is clicked, the menu opens on the settings page.
        assertTrue(top(menu) instanceof SettingFragment);
        System.out.println("Menu picture: " + SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "float_menu"));

        item(menu, "礼包").performClick();
        // A click posts a fragment transaction; waiting for the main looper to go idle lets it
        // commit before top() is read.
        SdkTestSupport.waitIdle();
        assertTrue(top(menu) instanceof GiftHostFragment);
        item(menu, "福利").performClick();
        SdkTestSupport.waitIdle();
        assertTrue(top(menu) instanceof WelfareCenterPage);
        item(menu, "积分商城").performClick();
        SdkTestSupport.waitIdle();
        assertTrue(top(menu) instanceof IntegralContainerFragment);
        // The shop page receives its address through the KEY_URL argument.
        assertEquals("http://mall.sdk-backend.example/", top(menu).getArguments().getString("KEY_URL"));

        find(menu.getWindow().getDecorView(), "mixsdk_float_close").performClick();
        // Clicking close only asks the activity to finish; closeMenu completes that so the
        // floating button can be checked again.
        g.closeMenu();
        assertNotNull(g.floatButton());
    }

    @Test
    public void serviceCentreDataReachesContactService() {
        assertNotNull(ServiceCenterManager.getInstance().getServiceCenterBean());
        Float$TransPluginActivity menu = g.openMenu();
        // Wall-clock seconds taken just before the page is shown, so the reported duration can be
        // compared with the seconds elapsed at the end.
        long shown = System.currentTimeMillis() / 1000;
        click(item(menu, "客服"));
        // The message argument names the actual top fragment if this assertion fails.
        assertTrue(String.valueOf(top(menu)), !(top(menu) instanceof SettingFragment));
        // service type 1 (the stand-in's setting): the page shows the service's web address
        assertEquals("http://help.sdk-backend.example/kefu", top(menu).getArguments().getString("url"));
        // the service page reports the time it was shown (source "6", clock seconds from show to hide) when it goes away
        int seen = SdkTestSupport.backend().events().size();
        // Events recorded so far; reports() is given this index, so events from the login and from
        // opening the menu are not counted.
        g.closeMenu();
        // Expects exactly one matching event of source 6 after the saved index, checked against 0
        // and the whole seconds elapsed since the page was shown.
        assertEquals(1, SdkTestSupport.reports(seen, "6", 0, System.currentTimeMillis() / 1000 - shown));
    }

    @Test
    public void logoutClosesMenuAndTellsGame() {
        Float$TransPluginActivity menu = g.openMenu();
        // Logging out while the menu is open must finish the menu activity itself.
        MixSDK.logoutAccount();
        assertTrue(menu.isFinishing());
        g.closeMenu();
        assertNull(g.floatButton());
        assertFalse(MixSDK.isLogin());
        // The game's listener heard exactly two things, in order: the login success with the
        // account under the jh_ prefix, then the logout.
        assertEquals("[success jh_" + g.account + ", logout]", g.heard.toString());
    }
}
