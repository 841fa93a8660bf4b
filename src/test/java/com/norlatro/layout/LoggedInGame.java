package com.norlatro.layout;

import static com.norlatro.layout.SdkTestSupport.advance;
import static com.norlatro.layout.SdkTestSupport.latestDialog;
import static com.norlatro.layout.SdkTestSupport.waitIdle;
import static com.norlatro.layout.SdkTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlatro.layout.account.LoginTask;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.dialog.afterlogin.RealNameDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.widget.MainMenuItemView;
import com.pudding.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A game with a player logged in the way a player does it: an account registered on the backend stand-in (the
 * register task), then MixSDK.login, the personal-info guide, the login dialog and the real-name gate. Records what
 * the game's login callback hears; finds the floating button and opens the menu by tapping it.
 */
public class LoggedInGame implements CallbackManager.LoginCallBack {
    private static int count;
    public final List<String> heard = new ArrayList<String>();
    public Activity game;
    public String account;
    public final String password = "secret123";
    public ActivityController<Float$TransPluginActivity> menuController;

    public static LoggedInGame start() {
        final LoggedInGame g = new LoggedInGame();
        ShadowSettings.setCanDrawOverlays(true);
        g.game = SdkTestSupport.startGame();
        g.account = "player" + (System.nanoTime() % 1000000) + (count++);
        new LoginTask(g.game).loginWithJuhe(g.account, g.password, null, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
            }
        });
        waitIdle();
        MixSDK.login(g.game, g);
        waitIdle();
        View guide = find(latestDialog().getWindow().getDecorView(), "mixsdk_auth_personal_Info_guide_tv_continue");
        if (guide != null) { // shown until agreed once (the agreement is kept in a static preference holder)
            guide.performClick();
            waitIdle();
        }
        View login = latestDialog().getWindow().getDecorView();
        type(login, "mixsdk_login_et_account", g.account);
        type(login, "mixsdk_login_et_passwd", g.password);
        click(login, "mixsdk_login_tv_confirm");
        advance(2100);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return latestDialog() instanceof RealNameDialog;
            }
        });
        View realName = latestDialog().getWindow().getDecorView();
        type(realName, "mixsdk_real_name_et_name", "张三");
        type(realName, "mixsdk_real_name_et_idcard", "110101199001011237");
        click(realName, "mixsdk_real_name_tv_confirm");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !g.heard.isEmpty();
            }
        });
        waitIdle();
        return g;
    }

    /** The floating button over the game, or null. */
    public View floatButton() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (find(v, "mixsdk_float_ball_icon") != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the floating button and starts the menu Activity it asks for. */
    public Float$TransPluginActivity openMenu() {
        floatButton().performClick();
        menuController = Robolectric.buildActivity(Float$TransPluginActivity.class,
                shadowOf(game.getApplication()).getNextStartedActivity()).setup();
        waitIdle();
        return menuController.get();
    }

    /** Ends the session: closes the menu if one is open and logs out as the game would. */
    public void end() {
        if (menuController != null && !menuController.get().isDestroyed()) {
            menuController.destroy();
        }
        MixSDK.logoutAccount();
    }

    /** Taps the menu item with that title. */
    public static void tapItem(Float$TransPluginActivity menu, String title) {
        LinearLayout items = (LinearLayout) find(menu.getWindow().getDecorView(), "mixsdk_float_menu");
        for (int i = 0; i < items.getChildCount(); i++) {
            MainMenuItemView item = (MainMenuItemView) items.getChildAt(i);
            if (title.contentEquals(item.getTvTitle().getText())) {
                item.performClick();
            }
        }
        waitIdle();
    }

    /** The page the menu shows on top. */
    public static Fragment top(FragmentActivity menu) {
        Fragment shown = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    public static View find(View root, String id) {
        return ReflectResource.getInstance(root.getContext()).getWidgetView(root, id);
    }

    public static void click(Dialog dialog, String id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    public static void click(View root, String id) {
        find(root, id).performClick();
        waitIdle();
    }

    public static void type(View root, String id, String text) {
        ((EditText) find(root, id)).setText(text);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        heard.add("login");
    }

    @Override
    public void onLoginCancel() {
        heard.add("cancel");
    }

    @Override
    public void onLogout() {
        heard.add("logout");
    }
}
