/*
 * Checks two things that are on screen once LoggedInGame.start has logged in: the notice dialog,
 * and a warning banner added on top of the game's window. The notice test marks the first notice's
 * page as finished and waits past its read time. It then expects DialogManager.initNoticeAndGift
 * to hand back only the other notice. The banner test draws the banner once and waits until it has
 * removed itself from the window.
 */
package com.norlatro.layout.manager;

import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.SdkTestSupport.latestDialog;
import static com.norlatro.layout.SdkTestSupport.waitIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.afterlogin.NoticeDialog;
import com.norlatro.layout.widget.NoticeMenuItemView;
import com.norlatro.layout.widget.TopWarnView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the login starts beside the floating button: the notices and the top banner. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginStartTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    private LoggedInGame g;

    @Before
    public void setUp() {
        // Starts the game and logs in, so the notice dialog and the banner are already present
        // when each test begins.
        g = LoggedInGame.start();
    }

    @Test
    public void noticesShownAndMarkedReadAfterTheirTime() throws Exception {
        // The notice dialog is the latest dialog. Its menu holds one tab per notice, two here, and
        // the first is titled 开服公告.
        assertTrue(latestDialog() instanceof NoticeDialog);
        ViewGroup tabs = (ViewGroup) find(latestDialog().getWindow().getDecorView(), "mixsdk_notice_menu");
        assertEquals(2, tabs.getChildCount());
        assertEquals("开服公告", ((NoticeMenuItemView) tabs.getChildAt(0)).getTvTitle().getText().toString());
        // the first notice's page loads while it is shown; after the server's read time (5 s) it counts as read
        WebView page = (WebView) find(latestDialog().getWindow().getDecorView(), "mixsdk_h5_web");
        // Reports the first notice's page as loaded. The real 5300 ms sleep that follows passes
        // the 5 s read time with 300 ms to spare; a real sleep is used here, not the shadow clock.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://notice.sdk-backend.example/1");
        Thread.sleep(5300);
        waitIdle();
        final List<String> left = new ArrayList<String>();
        // Asking for the notices again should return only the unread ones. With the first marked
        // read, only 防沉迷提示 is left.
        DialogManager.getInstance().initNoticeAndGift(g.game, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // The callback's data is cast to the notice list before the titles are collected.
                for (NoticeInfo notice : (ArrayList<NoticeInfo>) data) {
                    left.add(notice.getTitle());
                }
            }
        });
        waitIdle();
        assertEquals("[防沉迷提示]", left.toString());
    }

    @Test
    public void topBannerScrollsOverTheGameThenLeaves() {
        ViewGroup decor = (ViewGroup) g.game.getWindow().getDecorView();
        // The banner is expected to be the decor view's last child, meaning the one added most
        // recently, pinned to the top by its gravity.
        final View banner = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(banner instanceof TopWarnView);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner is drawn once into an off-screen bitmap of its own size. waitUntil then polls
        // until the banner has no parent.
        banner.draw(new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888)));
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return banner.getParent() == null;
            }
        });
    }
}
