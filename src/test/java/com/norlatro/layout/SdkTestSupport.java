package com.norlatro.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import com.norlatro.backend.SdkBackend;
import com.norlatro.backend.SdkBackendStarter;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.crash.CrashHandler;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.manager.DialogHelper;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.DialogManager2;
import com.norlatro.layout.receiver.PermissionGuide;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * What the SDK's tests and starts share: the backend stand-in (one per sandbox), a plain game Activity
 * started with MixSDK.init, and waiting for the SDK's AsyncTasks and main-thread work.
 */
public class SdkTestSupport {
    private static SdkBackend backend;

    /** The backend stand-in, started once per sandbox and pointed at as a run does (again at each call, see pointAt). */
    public static synchronized SdkBackend backend() {
        if (backend == null) {
            try {
                backend = SdkBackendStarter.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        SdkBackendStarter.pointAt(backend);
        return backend;
    }

    /** A plain game Activity, with the SDK started on it (init request and agreements answered). */
    public static Activity startGame() {
        backend();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MixSDK.init(game);
        dropNestedMainLoop();
        waitIdle();
        return game;
    }

    /**
     * CrashHandler.init posts a runnable that runs Looper.loop() inside the main looper to catch its crashes; under
     * Robolectric the test itself is the main thread, so that loop would never give it back. Takes it off the queue
     * (the uncaught-exception handler for other threads stays installed).
     */
    public static void dropNestedMainLoop() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            head.setAccessible(true);
            Field next = Message.class.getDeclaredField("next");
            next.setAccessible(true);
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                Runnable callback = m.getCallback();
                if (callback != null && callback.getClass().getName().startsWith(CrashHandler.class.getName() + "$")) {
                    m.getTarget().removeCallbacks(callback);
                    return;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs main-thread work and waits for running AsyncTasks until both are quiet. */
    public static void waitIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            // main-thread work that ran may have just handed the pool a task that no worker has taken up yet
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = ran || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            sleep(15);
        }
    }

    /** Waits (main thread running) until the condition holds; fails after 20 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                sleep(15);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Advances the main looper's clock (timers, countdowns, delayed posts) and runs what falls due. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        waitIdle();
    }

    /**
     * How many online-time reports of a page source (events "online source N") the stand-in received since it had
     * seen events, with N whole seconds from least to most. The pages time themselves by the wall clock.
     */
    public static int reports(int seen, String source, long least, long most) {
        List<String> events = backend().events();
        int count = 0;
        for (String event : events.subList(seen, events.size())) {
            String[] parts = event.split(" ");
            if (parts[0].equals("online") && parts[1].equals(source) && Long.parseLong(parts[2]) >= least
                    && Long.parseLong(parts[2]) <= most) {
                count++;
            }
        }
        return count;
    }

    /** A local port nobody listens on. */
    public static int closedPort() {
        try {
            ServerSocket socket = new ServerSocket(0);
            socket.close();
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clears what the SDK keeps in statics between the tests of one sandbox, as a fresh start of the game has it:
     * the session and server config (UserSession), the game Activity (MixSDK), open dialogs, the floating button, the
     * menu and pay Activities (ActivityStack), the login callback, the service-centre data, the preference holder (an
     * earlier test's auto-login, last account, agreed personal-info guide), the online-time screen receiver and the
     * real-name data kept for the permission guide. Points the SDK at this sandbox's stand-in and puts its server
     * settings back. Every test class of the SDK runs it before and after each test (resetting()).
     */
    public static void reset() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 5000; pool.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            sleep(10); // an earlier request still running would answer into the next test
        }
        DialogManager2.getInstance().dismissAll();
        DialogHelper.getInstance().hideFloatWindow();
        dropStatics(UserSession.class, MixSDK.class, PermissionGuide.class, com.norlatro.layout.verify.PermissionGuide.class,
                DialogManager2.class, DialogHelper.class, DialogManager.class, CallbackManager.class, ActivityStack.class,
                ServiceCenterManager.class);
        dropStatic(ChannelPrefs.class, "instance");
        dropStatic(FixSharedPreferences.class, "instance");
        backend().restoreSettings();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rule each SDK test class holds: {@code @Rule public final TestRule sdk = SdkTestSupport.resetting();} */
    public static TestRule resetting() {
        return new ExternalResource() {
            @Override
            protected void before() {
                reset();
            }

            @Override
            protected void after() {
                reset();
            }
        };
    }

    /** Sets the static fields of these classes back to null (false, 0) as before their first use; constants stay. */
    private static void dropStatics(Class<?>... owners) {
        for (Class<?> owner : owners) {
            for (Field field : owner.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                    dropStatic(owner, field.getName());
                }
            }
        }
    }

    private static void dropStatic(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Class<?> type = field.getType();
            field.set(null, !type.isPrimitive() ? null : type == boolean.class ? (Object) false : type == long.class ? (Object) 0L : 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Draws a view (a dialog's or an Activity's decor view) into target/screenshots/name.png; returns the path. */
    public static String savePicture(View view, String name) {
        try {
            shadowOf(Looper.getMainLooper()).idle();
            int w = Math.max(view.getWidth(), 1);
            int h = Math.max(view.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
