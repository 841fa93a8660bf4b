/*
 * Prints the OUni layer's start-up path instead of asserting it. It shows what OUniApi holds once
 * OUniApplication is created and again after a landscape configuration change. It then prints a
 * second permission request being queued behind a first one and started when the first result
 * arrives.
 */
package com.dranolix.gamesdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Start of the OUni layer: mvn -B -q test -Dtest=OUniStart */
@RunWith(RobolectricTestRunner.class)
@Config(application = OUniApplication.class)
public class OUniStart {

    @Test
    public void run() {
        OUniApplication app = (OUniApplication) RuntimeEnvironment.getApplication();
        print("application created");
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calls the hook as the system would on rotation, so the next print should report
        // orientation=landscape.
        app.onConfigurationChanged(land);
        print("configuration changed to landscape");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        String[] camera = {Manifest.permission.CAMERA};
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        System.out.println("request 1 (CAMERA): ask the system now = " + OUniActivityCompat.requestPermissions(activity, camera, 1));
        // Prints false, because request 1 has no result yet and request 2 is queued.
        System.out.println("request 2 (RECORD_AUDIO) while 1 is in flight: ask now = " + OUniActivityCompat.requestPermissions(activity, audio, 2));
        System.out.println("result of request 1 arrives");
        // -1 is a denied result, and answering request 1 starts the queued request 2, which the
        // next lines print.
        OUniActivityCompat.onRequestPermissionsResult(activity, 1, camera, new int[]{-1});
        ShadowActivity.PermissionsRequest started = shadow.getLastRequestedPermission();
        System.out.println("started from the queue: request " + started.requestCode + " " + started.requestedPermissions[0]);
        // Answers request 2 so nothing stays in flight after the run.
        OUniActivityCompat.onRequestPermissionsResult(activity, 2, audio, new int[]{-1});
    }

    private static void print(String step) {
        // Any orientation other than landscape, undefined included, prints as portrait.
        System.out.println(step + ": OUniApi holds application=" + OUniApi.getApplication().getClass().getSimpleName()
                + " baseContext=" + OUniApi.getBaseContext().getClass().getSimpleName()
                + " orientation=" + (OUniApi.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait"));
    }
}
