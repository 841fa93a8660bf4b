package com.norlatro.layout.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlatro.layout.SdkTestSupport;
import com.norlatro.layout.data.ChannelPrefs;
import com.norlatro.layout.main.MixSDK;
import com.pudding.resloader.ReflectResource;

import org.robolectric.Robolectric;

/**
 * The way a player reaches the menu pages: a new phone account is registered and logged in through the SDK's
 * dialogs (personal-info guide, phone register, real-name), then the floating menu is opened on an item.
 */
public class MenuTestSupport {
    private static int users;

    /** Starts the game and logs a new phone account in; returns the game Activity. */
    public static Activity logIn() {
        Activity game = SdkTestSupport.startGame();
        // a new player: no automatic login of an earlier test's account (the SDK keeps its settings between tests)
        ChannelPrefs.getInstance(game).saveBooleanKey(ChannelPrefs.isAutoLoginKey, false);
        MixSDK.login(game, null);
        SdkTestSupport.waitIdle();
        View guide = find(SdkTestSupport.latestDialog().getWindow().getDecorView(), "mixsdk_auth_personal_Info_guide_tv_continue");
        if (guide != null) {
            click(guide);
        }
        click(SdkTestSupport.latestDialog(), "mixsdk_login_tv_register");
        Dialog register = SdkTestSupport.latestDialog();
        String phone = String.format("139%04d%04d", System.nanoTime() % 10000, ++users);
        type(register, "mixsdk_register_tel_et_account", phone);
        type(register, "mixsdk_register_tel_et_passwd", "secret123");
        click(register, "mixsdk_register_tel_tv_get_code");
        type(register, "mixsdk_register_tel_et_code", SdkTestSupport.backend().readSms(phone));
        ((CheckBox) find(register.getWindow().getDecorView(), "mixsdk_register_tel_cbx_agreement")).setChecked(true);
        click(register, "mixsdk_register_tel_tv_confirm");
        Dialog realName = SdkTestSupport.latestDialog();
        type(realName, "mixsdk_real_name_et_name", "张三");
        type(realName, "mixsdk_real_name_et_idcard", "110101199001011234");
        click(realName, "mixsdk_real_name_tv_confirm");
        if (!MixSDK.isLogin()) {
            throw new AssertionError("login did not complete");
        }
        return game;
    }

    /** The page on top of the menu's page stack. */
    public static View topPage(Float$TransPluginActivity menu) {
        ViewGroup content = find(menu, "mixsdk_float_content");
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Opens the floating menu on a module type as the SDK does (Float$TransPluginActivity.open). */
    public static Float$TransPluginActivity openMenu(Activity game, String moduleType) {
        Float$TransPluginActivity.open(game, moduleType);
        Intent intent = shadowOf(game).getNextStartedActivity();
        Float$TransPluginActivity menu = Robolectric.buildActivity(Float$TransPluginActivity.class, intent).setup().get();
        SdkTestSupport.waitIdle();
        return menu;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String id) {
        return (T) ReflectResource.getInstance(root.getContext()).getWidgetView(root, id);
    }

    /** The first view of a class under root, depth first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends View> T find(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    public static void type(Dialog dialog, String id, String text) {
        ((TextView) find(dialog.getWindow().getDecorView(), id)).setText(text);
    }

    public static void click(Dialog dialog, String id) {
        click(find(dialog.getWindow().getDecorView(), id));
    }

    /** A finger drag down (dy > 0) or up across a view from its middle, released at the end. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        SdkTestSupport.advance(1000);
    }

    public static void click(View view) {
        view.performClick();
        SdkTestSupport.waitIdle();
    }
}
