package com.norlatro.layout.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norlatro.layout.LoggedInGame;
import com.norlatro.layout.SdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class FloatMenuTest {
    @After
    public void tearDown() {
        SdkTestSupport.reset();
    }

    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void explore() {
        LoggedInGame g = LoggedInGame.start();
        System.out.println("DBG HEARD " + g.heard);
        WindowManager wm = (WindowManager) g.game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        System.out.println("DBG windows " + ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews());
        System.out.println("DBG dialog " + SdkTestSupport.latestDialog() + " showing " + SdkTestSupport.latestDialog().isShowing());
        ViewGroup decor = (ViewGroup) g.game.getWindow().getDecorView();
        dump(decor, "");
        System.out.println("DBG " + SdkTestSupport.savePicture(SdkTestSupport.latestDialog().getWindow().getDecorView(), "x_notice"));
        for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            dump(v, "W ");
            v.performClick();
        }
        Intent next = shadowOf(g.game.getApplication()).getNextStartedActivity();
        System.out.println("DBG next " + next);
        Float$TransPluginActivity menu = Robolectric.buildActivity(Float$TransPluginActivity.class, next).setup().get();
        SdkTestSupport.waitIdle();
        dump(menu.getWindow().getDecorView(), "M ");
        System.out.println("DBG " + SdkTestSupport.savePicture(menu.getWindow().getDecorView(), "x_menu"));
    }
}
