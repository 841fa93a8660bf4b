package com.norlatro.layout;

import static com.norlatro.layout.SdkTestSupport.advance;
import static com.norlatro.layout.SdkTestSupport.waitIdle;
import static com.norlatro.layout.SdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.activity.PayCenter$TransPluginActivity;
import com.norlatro.layout.api.ApiClient;
import com.norlatro.layout.bean.PayInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallbackManager;
import com.norlatro.layout.widget.MainMenuItemView;
import com.pudding.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A game and its player as the tests drive them: accounts registered on the backend stand-in, MixSDK.login with
 * the game's callback (what it hears is kept in heard), the SDK's dialogs and pages driven by their views' resource
 * ids, the floating button and the menu it opens.
 */
public class LoggedInGame implements CallbackManager.LoginCallBack {
    public static final String NAME = "张三";
    public static final String ID_CARD = "110101199001011237";
    /** Makes names and phones unique on this sandbox's stand-in. */
    private static int count;
    /** What the game's login callback heard: "success userName", "cancel", "logout". */
    public final List<String> heard = new ArrayList<String>();
    public final Activity game;
    public String account;
    public final String password = "secret123";
    public ActivityController<Float$TransPluginActivity> menuController;

    /** The game started with the SDK (SdkTestSupport.startGame); no one logged in yet. */
    public LoggedInGame() {
        game = SdkTestSupport.startGame();
    }

    /**
     * A new player (account without a real name) logged in as a player does it: MixSDK.login, the personal-info
     * guide, the login dialog and the real-name gate. The floating button then shows over the game.
     */
    public static LoggedInGame start() {
        ShadowSettings.setCanDrawOverlays(true);
        final LoggedInGame g = new LoggedInGame();
        g.account = register(g.password, false).getUserName();
        g.login();
        loginWith(g.account, g.password);
        type("mixsdk_real_name_et_name", NAME);
        type("mixsdk_real_name_et_idcard", ID_CARD);
        click("mixsdk_real_name_tv_confirm");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !g.heard.isEmpty();
            }
        });
        waitIdle();
        return g;
    }

    /** A new name, unique on this sandbox's stand-in. */
    public static String newName(String prefix) {
        return prefix + (1000 + ++count);
    }

    /** A new phone number, unique on this sandbox's stand-in. */
    public static String newPhone() {
        return String.format("137%08d", ++count);
    }

    /** Registers a new account on the stand-in, as done earlier on another device; verified = its real name given. */
    public static UserInfo register(String password, boolean verified) {
        try {
            String account = newName("acc");
            SdkTestSupport.backend();
            ResultWrapper<UserInfo> user = ApiClient.register(new TypeToken<ResultWrapper<UserInfo>>() {
            }.getType(), account, password);
            if (verified) {
                ApiClient.verifyRealNameBasic(ResultWrapper.class, NAME, ID_CARD, account);
            }
            return user.getData();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Binds the phone to the account on the stand-in (its SMS code read as its owner reads it), as on another device. */
    public static void bindPhone(String account, String phone) {
        try {
            ApiClient.sendVerifyCode(ResultWrapper.class, phone, null, false);
            ApiClient.bindPhoneByToken(ResultWrapper.class, phone, SdkTestSupport.backend().readSms(phone), account);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new account held as the session's user, as a completed login leaves it (for the tasks' tests). */
    public static UserInfo signUp(String password) {
        UserInfo user = register(password, false);
        UserSession.setUserInfo(user);
        return user;
    }

    /** MixSDK.login as the game calls it; the personal-info guide (shown until agreed once) is agreed after its countdown. */
    public void login() {
        MixSDK.login(game, this);
        waitIdle();
        advance(7000);
        click("mixsdk_auth_personal_Info_guide_tv_continue");
    }

    /** Fills the login dialog and taps "登录", then waits out the "logging in" wait. */
    public static void loginWith(String account, String password) {
        type("mixsdk_login_et_account", account);
        type("mixsdk_login_et_passwd", password);
        click("mixsdk_login_tv_confirm");
        advance(2000);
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

    /** Closes the menu if one is open (the floating button comes back). */
    public void closeMenu() {
        if (menuController != null && !menuController.get().isDestroyed()) {
            menuController.destroy();
        }
        waitIdle();
    }

    /** The menu item with that title, or null. */
    public static MainMenuItemView item(Float$TransPluginActivity menu, String title) {
        ViewGroup items = find(menu.getWindow().getDecorView(), "mixsdk_float_menu");
        for (int i = 0; i < items.getChildCount(); i++) {
            MainMenuItemView item = (MainMenuItemView) items.getChildAt(i);
            if (title.contentEquals(item.getTvTitle().getText())) {
                return item;
            }
        }
        return null;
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

    /** The view of the page on top. */
    public static View page(FragmentActivity menu) {
        return top(menu).getView();
    }

    /** The view with this id under root (a dialog's or Activity's decor view, a page, a row), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, String id) {
        return (T) ReflectResource.getInstance(root.getContext()).getWidgetView(root, id);
    }

    public static <T extends View> T find(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under root. */
    public static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The Activity the given one started (of that class), created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitIdle();
        return activity;
    }

    /** In the pay centre: picks the pay way (its bank) and presses 立即支付. */
    public static void choose(PayCenter$TransPluginActivity center, String bank) {
        GridView grid = find(center.mContentView, "mixsdk_pay_grid");
        for (int i = 0; i < grid.getCount(); i++) {
            if (bank.equals(((PayInfo) grid.getAdapter().getItem(i)).getPaybank())) {
                grid.performItemClick(null, i, i);
            }
        }
        click(center.mContentView, "mixsdk_pay_tv_confirm");
    }

    /** The view with this id in the newest showing dialog that has it. */
    public static <T extends View> T view(String id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            T view = dialogs.get(i).isShowing() ? LoggedInGame.<T>find(dialogs.get(i).getWindow().getDecorView(), id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no showing dialog has " + id);
    }

    /** The newest showing dialog, or null. */
    public static Dialog showing() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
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

    public static void click(View view) {
        view.performClick();
        waitIdle();
    }

    /** A tap on the view where it shows: fails when the view is not wholly inside its window. */
    public static void tap(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
        click(view);
    }

    /** Clicks the view with this id in the newest showing dialog that has it. */
    public static void click(String id) {
        click(view(id));
    }

    public static void click(View root, String id) {
        click(find(root, id));
    }

    /** Types into the view with this id in the newest showing dialog that has it. */
    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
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
        advance(1000);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        heard.add("success " + userInfo.getUserName());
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
