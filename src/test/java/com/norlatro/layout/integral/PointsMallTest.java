/*
 * Checks the menu's points mall: its WebView starts at MALL, links load with the mall's origin as
 * Referer, and both pull-to-refresh and a page titled 404 reload the start address. Leaving the
 * mall for another menu item shows an exchange toast and sends one time report, which is found by
 * skipping the events already recorded.
 */
package com.norlatro.layout.integral;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The menu's points mall ("4" item): IntegralContainerFragment with IntegralWebFragment. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest {
    private static final String MALL = "http://mall.sdk-backend.example/";

    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void mallReloadsItsStartAndExchangesPointsWhenLeft() throws Exception {
        Float$TransPluginActivity menu = LoggedInGame.start().openMenu();
        long shown = System.currentTimeMillis();
        click(item(menu, "积分商城"));
        View page = menu.getWindow().getDecorView();
        WebView web = find(page, "mixsdk_h5_integral_web");
        assertEquals(MALL, shadowOf(web).getLastLoadedUrl());

        // a link opens with the mall as Referer; pulling down goes back to the start
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MALL + "goods/1");
        assertEquals(MALL + "goods/1", shadowOf(web).getLastLoadedUrl());
        // The Referer is the mall's origin, without the trailing slash that MALL has.
        assertEquals("http://mall.sdk-backend.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        SwipeRefreshLayout swipe = find(page, "mixsdk_id_win_swipe");
        // The refresh listener is read from the layout's field by reflection and called directly,
        // in place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals(MALL, shadowOf(web).getLastLoadedUrl());
        // a page titled 404 also goes back to the start
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MALL + "goods/2");
        // This title, sent through the chrome client after following a link, sends the page back
        // to the start.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "404 Not Found");
        assertEquals(MALL, shadowOf(web).getLastLoadedUrl());

        // Sleeping just over a second keeps the measured whole seconds at least 1.
        Thread.sleep(1100);
        int seen = SdkTestSupport.backend().events().size();
        click(item(menu, "账号"));
        assertEquals("(MixSDK)积分兑换成功，请到个人中心-我的存号箱查收", ShadowToast.getTextOfLatestToast());
        // The duration is whole seconds from just before the mall opened.
        assertEquals(1, SdkTestSupport.reports(seen, "5", 1, (System.currentTimeMillis() - shown) / 1000));
    }
}
