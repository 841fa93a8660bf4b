/*
 * Starts the game, which installs the SDK's crash handler through MixSDK.init, then lets an
 * uncaught exception end a worker thread. The crash dialog that follows must show the exception
 * and its message. Its left button must copy that message to the clipboard, show a confirming
 * toast and close the dialog.
 */
package com.norlatro.layout.crash;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.find;
import static com.norlatro.layout.SdkTestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The crash catcher MixSDK.init installs: a crash on a game thread shows its trace, which can be copied. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    @Test
    public void crashOnAGameThreadShowsTheDialog() throws Exception {
        Activity game = SdkTestSupport.startGame();
        // The exception escapes run, so the uncaught-exception handler installed at init receives
        // it.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("level data missing");
            }
        });
        worker.start();
        // join waits for the thread to end; waitIdle then runs the dialog posted to the main
        // thread.
        worker.join();
        SdkTestSupport.waitIdle();
        assertTrue(latestDialog() instanceof CrashDialog);
        String message = ((TextView) find(latestDialog().getWindow().getDecorView(), "mixsdk_crash_tv_message")).getText().toString();
        assertTrue(message.contains("IllegalStateException: level data missing"));
        click("mixsdk_crash_tv_left");
        assertEquals("(MixSDK)异常信息复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip holds exactly the dialog's message text.
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(latestDialog().isShowing());
    }
}
