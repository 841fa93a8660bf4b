/*
 * Checks that the SDK's base page and dialog classes call their subclasses' hooks at the right
 * moments, using two real components. A contact page is added to a plain FragmentActivity and
 * later hidden, and the backend events recorded in between must be a single online report of its
 * visible time. A picture viewer dialog is shown twice, and each time it must empty the picture
 * cache before loading its picture, so only the newest picture remains cached.
 */
package com.norlatro.layout.base;

import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.feedback2.ContactEmailFragment;
import com.norlatro.layout.manager.DialogManager2;
import com.pudding.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The base classes call the hooks their subclasses write: real pages and dialogs of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class BaseHooksTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    /** A page shown and then hidden reports the time it was seen (its visible and invisible hooks). */
    @Test
    public void fragmentHooksRunWhenThePageIsShownAndHidden() throws Exception {
        // Index of the events recorded before the page appears; only events after it are checked.
        int seen = SdkTestSupport.backend().events().size();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactEmailFragment page = new ContactEmailFragment();
        Bundle args = new Bundle();
        args.putString("email", "kefu@sdk-backend.example");
        page.setArguments(args);
        // commitNow runs the transaction at once, so the page's view exists for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView email = find(page.getView(), "mixsdk_email_text");
        assertEquals("kefu@sdk-backend.example", email.getText().toString());

        Thread.sleep(1100); // the page times itself by the wall clock; shorter spans are not reported
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        SdkTestSupport.waitIdle();
        List<String> events = SdkTestSupport.backend().events();
        // The new events must be exactly one online report of source 6 with a positive whole
        // number of seconds; zero seconds or any extra event fails the match.
        assertTrue(events.subList(seen, events.size()).toString().matches("\\[online 6 [1-9]\\d*]"));
    }

    /**
     * The picture viewer builds itself in initData2 when shown: it empties the picture cache, then loads
     * the backend's picture into its page.
     */
    @Test
    public void dialogInitDataRunsWhenShownAndLoadsThePicture() throws Exception {
        final Activity game = SdkTestSupport.startGame();
        // The picture cache folder under the app's external documents directory.
        File cache = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), Constants.LOG_PIC_PATH);
        final ImageView first = showViewer(game, "http://img.sdk-backend.example/viewer1.png");
        final String[] cached = cache.list();
        // After the first viewer the cache holds exactly one file.
        assertEquals(1, cached.length);

        ImageView second = showViewer(game, "http://img.sdk-backend.example/viewer2.png");
        // The second page holds the second picture's decoded bitmap, 96 pixels wide.
        assertEquals(96, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
        assertEquals(1, cache.list().length);
        // Still one file, and not the first one: the cache was emptied before the second picture
        // was stored.
        assertFalse(Arrays.asList(cache.list()).contains(cached[0]));
    }

    private static ImageView showViewer(Activity game, String url) {
        DialogManager2.getInstance().showPhotoViewDialog(game, 0, Arrays.asList(url));
        SdkTestSupport.waitIdle();
        // A single picture shown from position 0 gives the counter 1/1.
        assertEquals("1/1", ((TextView) view("mixsdk_show_current_position")).getText().toString());
        final ImageView page = (ImageView) ((ViewPager) view("mixsdk_viewpager")).getChildAt(0);
        // The picture loads off the main thread, so the test waits until the page holds a decoded
        // bitmap.
        SdkTestSupport.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.getDrawable() instanceof BitmapDrawable;
            }
        });
        return page;
    }
}
