/*
 * Robolectric tests of the OUni layer running under OUniApplication. They check that the
 * application, its base context and its configuration reach OUniApi through the application hooks.
 * They also check that OUniActivityCompat handles runtime permission requests one at a time. A
 * request made while another is in flight returns false and is queued, and each result for the
 * running request starts the next queued one on the activity, which the tests read back through
 * ShadowActivity. Each test answers its last request before ending, so no request is left in
 * flight.
 */
package com.dranolix.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = OUniApplication.class)
public class OUniApiTest {

    @Test
    public void applicationHooksReachOUniApi() {
        OUniApplication app = (OUniApplication) RuntimeEnvironment.getApplication();
        // assertSame rather than equals, because OUniApi must return the very objects the hooks
        // received.
        assertSame(app, OUniApi.getApplication());
        assertSame(app.getBaseContext(), OUniApi.getBaseContext());
        assertEquals(app.getResources().getConfiguration().orientation, OUniApi.getConfiguration().orientation);

        // A copy, so the application's own configuration object is left unchanged.
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calling the hook as the system would on rotation must update what OUniApi reports.
        app.onConfigurationChanged(land);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, OUniApi.getConfiguration().orientation);
    }

    @Test
    public void secondRequestWaitsForTheFirstResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        String[] audio = {Manifest.permission.RECORD_AUDIO};

        assertTrue(OUniActivityCompat.requestPermissions(activity, camera, 1));
        // False because request 1 has no result yet, so request 2 is queued instead of being sent.
        assertFalse(OUniActivityCompat.requestPermissions(activity, audio, 2));

        // -1 is PERMISSION_DENIED, and answering request 1 must start the queued request 2 even
        // though the permission was denied.
        OUniActivityCompat.onRequestPermissionsResult(activity, 1, camera, new int[]{-1});
        ShadowActivity.PermissionsRequest started = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, started.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, started.requestedPermissions[0]);

        // nothing queued any more: the next request goes through at once
        OUniActivityCompat.onRequestPermissionsResult(activity, 2, audio, new int[]{-1});
        assertTrue(OUniActivityCompat.requestPermissions(activity, camera, 3));
        // Answers request 3 so that it does not stay in flight.
        OUniActivityCompat.onRequestPermissionsResult(activity, 3, camera, new int[]{-1});
    }

    @Test
    public void aRequestWhileAQueuedOneIsAskedWaitsToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        assertTrue(OUniActivityCompat.requestPermissions(activity, camera, 1));
        assertFalse(OUniActivityCompat.requestPermissions(activity, audio, 2));
        OUniActivityCompat.onRequestPermissionsResult(activity, 1, camera, new int[]{-1}); // starts 2
        // Request 2 is now in flight, having come from the queue, so request 3 waits behind it.
        assertFalse(OUniActivityCompat.requestPermissions(activity, location, 3));
        OUniActivityCompat.onRequestPermissionsResult(activity, 2, audio, new int[]{-1});
        // Queue order is kept: request 3 reaches the activity only after request 2 has been
        // answered.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        OUniActivityCompat.onRequestPermissionsResult(activity, 3, location, new int[]{-1});
    }

    @Test
    public void requestsGoOnAfterOnDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};
        // onDestroy called before any request must not stop a later request from going straight
        // through.
        OUniActivityCompat.onDestroy();
        assertTrue(OUniActivityCompat.requestPermissions(activity, camera, 1));
        OUniActivityCompat.onRequestPermissionsResult(activity, 1, camera, new int[]{-1});
    }
}
