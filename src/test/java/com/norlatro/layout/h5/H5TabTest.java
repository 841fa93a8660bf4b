/*
 * Checks the menu's web tab for a logged-in player: its WebView loads the tab's address, the title
 * matches the item, the close button is hidden, and the back button calls goBack when the page has
 * history. It also times the tab from just before it opens until another item is chosen, and
 * expects exactly one matching time report among the backend's new events.
 */
package com.norlatro.layout.h5;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's web tab ("2"/"7"/"8" items): H5ContainerFragment with H5WebFragment. */
@RunWith(RobolectricTestRunner.class)
public class H5TabTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void webTabLoadsItsUrlAndReportsItsTime() throws Exception {
        Float$TransPluginActivity menu = LoggedInGame.start().openMenu();
        long shown = System.currentTimeMillis();
        click(item(menu, "资讯"));
        View page = menu.getWindow().getDecorView();
        WebView web = find(page, "mixsdk_h5_web");
        assertEquals("http://news.sdk-backend.example/", shadowOf(web).getLastLoadedUrl());
        TextView title = find(page, "mixsdk_tv_title");
        assertEquals("资讯", title.getText().toString());
        // in the menu the close button is hidden and back only steps through the page's history
        assertEquals(View.GONE, find(page, "mixsdk_img_right").getVisibility());
        // The WebView shadow reports no history unless told otherwise, so back is allowed before
        // the press.
        shadowOf(web).setCanGoBack(true);
        find(page, "mixsdk_img_back").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Sleeping just over a second makes the elapsed whole seconds at least 1 when the report
        // is compared.
        Thread.sleep(1100);
        // The count of events recorded so far is passed to reports, so only events after leaving
        // the tab are searched.
        int seen = SdkTestSupport.backend().events().size();
        click(item(menu, "账号"));
        // Choosing another item ends the tab's time; the expected duration is computed the same
        // way, in whole seconds since just before the tab opened.
        assertEquals(1, SdkTestSupport.reports(seen, "7", 1, (System.currentTimeMillis() - shown) / 1000));
    }
}
