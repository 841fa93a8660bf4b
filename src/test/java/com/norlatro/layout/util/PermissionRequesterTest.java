/*
 * Tests PermissionRequester's storage request, from its explanation dialog to the code given to
 * the caller's ActionCallBack, which results records in order. askAndAllow starts the game, makes
 * the request, checks the explanation's title, taps allow and captures the system request the
 * activity started. answer then sends a result back the way the permission screen would. A grant
 * gives [1]. A denial while a rationale is due, followed by declining the next dialog, gives [2].
 * A retry where one permission is already held and the other is declined at the explanation also
 * gives [2].
 */
package com.norlatro.layout.util;

import static com.norlatro.layout.LoggedInGame.click;
import static com.norlatro.layout.LoggedInGame.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.callback.function.ActionCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage permission the "account created" card needs: the SDK's explanation dialog, then the system's
 * question (through UsesPermission), and the answer to the caller: 1 granted, 2 refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Rule
    public final TestRule sdk = SdkTestSupport.resetting();

    /**
     * Each test gets a fresh list, since JUnit builds a new test instance per test. The list grows
     * by one code per callback.
     */
    private final List<Integer> results = new ArrayList<Integer>();
    private Activity game;

    /** Asks for the permission, checks the explanation and taps its "allow" button: the system is asked. */
    private ShadowActivity.IntentForResult askAndAllow() {
        game = SdkTestSupport.startGame();
        PermissionRequester.requestPermissions(game, new String[]{STORAGE}, new ActionCallBack() {
            public void onActionResult(int code, Object data) {
                results.add(code);
            }
        });
        SdkTestSupport.waitIdle();
        // The explanation dialog must name the storage permission before anything is asked of the
        // system.
        assertEquals("允许开启你的“写入存储”授权", ((TextView) view("mixsdk_nomal_tv_title")).getText().toString());
        click("mixsdk_nomal_tv_right");
        // Tapping allow makes the SDK start the system's permission request for a result. The next
        // started activity for result is that request, with STORAGE as its first name.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(STORAGE, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        return request;
    }

    /** The system's answer, as the permission screen gives it back. */
    private void answer(ShadowActivity.IntentForResult request, int result) {
        // The names and results arrays each hold one entry and match by index. receiveResult
        // delivers the reply to the activity as the system would.
        Intent data = new Intent();
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE});
        data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, data);
        SdkTestSupport.waitIdle();
    }

    @Test
    public void grantedGivesOne() {
        ShadowActivity.IntentForResult request = askAndAllow();
        // The shadow also grants the permission, so a direct permission check agrees with the
        // granted reply.
        shadowOf(game).grantPermissions(STORAGE);
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertEquals("[1]", results.toString());
    }

    @Test
    public void refusedAndThenDeclinedAtTheTipGivesTwo() {
        ShadowActivity.IntentForResult request = askAndAllow();
        // With the rationale flag set, a denial brings up a further dialog, and its negative
        // button ends the request with code 2.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        answer(request, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) SdkTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.waitIdle();
        assertEquals("[2]", results.toString());
    }

    @Test
    public void retryWithEarlierDeniedAndRestGrantedGivesTwo() {
        game = SdkTestSupport.startGame();
        // Storage is already granted, so only CAMERA is outstanding. Declining at the
        // explanation's left button gives 2 after 200 ms.
        shadowOf(game).grantPermissions(STORAGE);
        PermissionRequester.requestPermissionsWithRetry(game, new String[]{Manifest.permission.CAMERA, STORAGE}, new ActionCallBack() {
            public void onActionResult(int code, Object data) {
                results.add(code);
            }
        }, true);
        SdkTestSupport.waitIdle();
        click("mixsdk_nomal_tv_left");
        SdkTestSupport.advance(200);
        assertEquals("[2]", results.toString());
    }
}
