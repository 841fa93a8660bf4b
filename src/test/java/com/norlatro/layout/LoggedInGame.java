package com.norlatro.layout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.dialog.account.PersonalInfoGuideDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.MainMenuItemView;
import com.pudding.resloader.ReflectResource;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

/**
 * A game with a user logged in the way a player does it (MixSDK.login, the personal-info guide, register in the
 * login dialog, the real-name dialog), and the floating menu opened from the floating button.
 */
public class LoggedInGame {

    /** Starts the game and logs a new account in; the floating button is shown after the real-name step. */
    public static Activity loginNewUser() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity game = SdkTestSupport.startGame();
        MixSDK.login(game, null);
        SdkTestSupport.advance(6000);
        // the guide shows until it is agreed once (the agreement outlives a test: ChannelPrefs keeps its instance)
        if (SdkTestSupport.latestDialog() instanceof PersonalInfoGuideDialog) {
            click(SdkTestSupport.latestDialog(), "mixsdk_auth_personal_Info_guide_tv_continue");
        }
        click(SdkTestSupport.latestDialog(), "mixsdk_login_tv_register");
        click(SdkTestSupport.latestDialog(), "mixsdk_register_tel_tv_nomal");
        Dialog register = SdkTestSupport.latestDialog();
        view(register, "mixsdk_register_nomal_et_passwd", EditText.class).setText("secret123");
        view(register, "mixsdk_register_nomal_cbx_agreement", CheckBox.class).setChecked(true);
        click(register, "mixsdk_register_nomal_tv_confirm");
        SdkTestSupport.waitIdle();
        Dialog realName = SdkTestSupport.latestDialog();
        view(realName, "mixsdk_real_name_et_name", EditText.class).setText("张三");
        view(realName, "mixsdk_real_name_et_idcard", EditText.class).setText("110101199001011234");
        click(realName, "mixsdk_real_name_tv_confirm");
        SdkTestSupport.waitIdle();
        return game;
    }

    /** Taps the floating button and starts the menu it asks for. */
    public static Float$TransPluginActivity openMenu(Activity game) {
        View ball = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (ReflectResource.getInstance(game).getWidgetView(root, "mixsdk_float_ball_icon") != null) {
                ball = root;
            }
        }
        ball.performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        Float$TransPluginActivity menu = Robolectric.buildActivity(Float$TransPluginActivity.class, intent).setup().get();
        SdkTestSupport.waitIdle();
        return menu;
    }

    /** Taps the menu item with that title. */
    public static void tapItem(Float$TransPluginActivity menu, String title) {
        LinearLayout items = ReflectResource.getInstance(menu).getWidgetView(menu.getWindow().getDecorView(), "mixsdk_float_menu");
        for (int i = 0; i < items.getChildCount(); i++) {
            MainMenuItemView item = (MainMenuItemView) items.getChildAt(i);
            if (title.contentEquals(item.getTvTitle().getText())) {
                item.performClick();
            }
        }
        SdkTestSupport.waitIdle();
    }

    public static void click(Dialog dialog, String id) {
        view(dialog, id, View.class).performClick();
        SdkTestSupport.waitIdle();
    }

    private static <T extends View> T view(Dialog dialog, String id, Class<T> type) {
        return type.cast(ReflectResource.getInstance(dialog.getContext()).getWidgetView(dialog.getWindow().getDecorView(), id));
    }
}
