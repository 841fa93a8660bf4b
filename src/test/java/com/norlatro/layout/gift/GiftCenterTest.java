/*
 * Exercises the menu's gift centre for a logged-in player, and setUp binds a phone to the account
 * before opening the menu. Each test starts on the gift list after a 1000 ms advance. The helpers
 * all read from the shared menu field: rows counts adapter items minus footers, rowText turns an
 * adapter position into a visible child, and shown reads text from the current page. The tests
 * cover paging by pull-up, claiming a gift from the list or from a detail page, finding the code
 * again in my gifts, and leaving a detail page while its claim is still waiting for an answer.
 */
package com.norlatro.layout.gift;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.drag;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.item;
import static com.norlatro.layout.LoggedInGame.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.LoggedInGame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Gift centre (menu item "3") of a logged-in player: list pages and claim, details, my gifts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class GiftCenterTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;
    private Float$TransPluginActivity menu;

    @Before
    public void setUp() {
        g = LoggedInGame.start();
        LoggedInGame.bindPhone(g.account, LoggedInGame.newPhone()); // claiming a gift needs a bound phone
        menu = g.openMenu();
        click(item(menu, "礼包"));
        // The list loads later; this advance lets the first page arrive before any test counts
        // rows.
        SdkTestSupport.advance(1000);
    }

    private ListView list(String id) {
        return find(menu, id);
    }

    private static int rows(ListView list) {
        // The adapter counts footer views as items, so they are removed: 24 adapter items with one
        // footer gives 23 rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int position, String id) {
        // getChildAt only indexes visible children, so the first visible position is subtracted;
        // for example, position 19 with first visible 17 is child 2.
        return LoggedInGame.text(list.getChildAt(position - list.getFirstVisiblePosition()), id);
    }

    private String shown(String id) {
        return LoggedInGame.text(page(menu), id);
    }

    @Test
    public void listPagesOnPullUpAndAGiftIsClaimedOnce() {
        SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "gift_centre");
        ListView list = list("mixsdk_gift_center_list");
        // The first page holds 20 gifts and has no footer yet.
        assertEquals(20, rows(list));
        assertEquals(0, list.getFooterViewsCount());
        list.setSelection(19);
        SdkTestSupport.waitIdle();
        // Scrolling to the last row and then dragging the refresh body upward loads the next page,
        // which brings 3 more gifts and a no-more footer.
        drag(find(menu, "mixsdk_rlay_refresh_view_body"), -600);
        assertEquals(23, rows(list));
        assertEquals(1, list.getFooterViewsCount()); // "no more"

        list.setSelection(0);
        SdkTestSupport.waitIdle();
        // Claiming from the list opens a dialog with the code; only the code's prefix is asserted.
        click(find(list.getChildAt(0), "mixsdk_gift_receive"));
        View codeDialog = SdkTestSupport.latestDialog().getWindow().getDecorView();
        String code = ((TextView) find(codeDialog, "mixsdk_show_gift_code")).getText().toString();
        assertTrue(code, code.startsWith("G101-"));
        click(find(codeDialog, "mixsdk_copy"));
        // Copy puts the code on the system clipboard as the first item of the primary clip.
        assertEquals(code, ((ClipboardManager) menu.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());

        // the copy reloads the list from page 1
        SdkTestSupport.advance(1000);
        assertEquals(20, rows(list));
        assertEquals("已领取", rowText(list, 0, "mixsdk_gift_receive"));
        // Kept so the second claim can be shown to open no new dialog.
        Dialog last = SdkTestSupport.latestDialog();
        click(find(list.getChildAt(0), "mixsdk_gift_receive"));
        assertEquals("(MixSDK)您已经领取过礼包", ShadowToast.getTextOfLatestToast());
        assertEquals(last, SdkTestSupport.latestDialog());
    }

    @Test
    public void detailsClaimAndMyGiftsShowTheCode() {
        ListView list = list("mixsdk_gift_center_list");
        // Row 1 opens the detail page of the second gift.
        list.performItemClick(list.getChildAt(1), 1, 0);
        SdkTestSupport.waitIdle();
        assertEquals("每日礼包", shown("mixsdk_show_gift_name"));
        assertEquals("钻石x20", shown("mixsdk_gift_content"));
        assertEquals("2024-01-01至2030-12-31", shown("mixsdk_effective_date"));
        // Before the claim, the code area is hidden and the claim button shown; the claim swaps
        // them.
        assertEquals(View.GONE, find(page(menu), "mixsdk_gift_code_layout").getVisibility());
        click(find(page(menu), "mixsdk_get_gift"));
        String code = shown("mixsdk_gift_code_text");
        assertTrue(code, code.startsWith("G102-"));
        assertEquals(View.VISIBLE, find(page(menu), "mixsdk_gift_code_layout").getVisibility());
        assertEquals(View.GONE, find(page(menu), "mixsdk_get_gift").getVisibility());

        // Back returns to the list, which reloads; the advance lets row 1 show its claimed state.
        menu.onBackPressed();
        SdkTestSupport.advance(1000);
        assertEquals("已领取", rowText(list, 1, "mixsdk_gift_receive"));
        click(find(page(menu), "mixsdk_tv_right")); // 我的礼包
        ListView mine = find(page(menu), "mixsdk_my_gift_list");
        // Only the gift claimed in this test appears in my gifts, with the same code the detail
        // page showed.
        assertEquals(1, rows(mine));
        assertEquals("每日礼包", rowText(mine, 0, "mixsdk_gift_title"));
        assertEquals(code, rowText(mine, 0, "mixsdk_gift_code_text"));
        // Copy in my gifts opens the same code dialog that a claim does.
        click(find(mine.getChildAt(0), "mixsdk_gift_copy"));
        assertEquals(code, ((TextView) find(SdkTestSupport.latestDialog().getWindow().getDecorView(), "mixsdk_show_gift_code"))
                .getText().toString());
    }

    @Test
    public void leavingADetailBeforeTheAccountCheckAnswers() {
        ListView list = list("mixsdk_gift_center_list");
        list.performItemClick(list.getChildAt(1), 1, 0);
        SdkTestSupport.waitIdle();
        // Pressing back straight after the click closes the page before its account check answers;
        // the check's late answer must leave the gift centre title in place.
        find(page(menu), "mixsdk_get_gift").performClick(); // its account check is still on the way
        menu.onBackPressed();
        SdkTestSupport.waitIdle();
        assertEquals("礼包中心", shown("mixsdk_tv_title"));
    }
}
