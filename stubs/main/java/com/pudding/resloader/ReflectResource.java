/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.resloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

/** Looks resources up by name in the given context's own package. */
public class ReflectResource {
    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    /** Acts on the context it is given, never on an earlier one. */
    public static ReflectResource getInstance(Context context) {
        return new ReflectResource(context);
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public View getLayoutView(String layoutName) {
        return LayoutInflater.from(context).inflate(getId(layoutName, "layout"), null);
    }

    /** Inflates attached to root, and returns root. */
    public View getLayoutView(String layoutName, ViewGroup root) {
        return LayoutInflater.from(context).inflate(getId(layoutName, "layout"), root, true);
    }

    /** The view of that id under parent, or null when the id or the view is absent. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getWidgetView(View parent, String idName) {
        int id = getWidgetViewID(idName);
        return id == 0 || parent == null ? null : (T) parent.findViewById(id);
    }

    public int getWidgetViewID(String idName) {
        return getId(idName, "id");
    }

    public Drawable getDrawable(String name) {
        int id = getDrawableId(name);
        return id == 0 ? null : getDrawable(id);
    }

    public Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    /** The colour value (ARGB), not its resource id. */
    public int getColor(String name) {
        return context.getResources().getColor(getId(name, "color"), context.getTheme());
    }

    /** An animation, or a style holding window animations. */
    public int getAnimId(String name) {
        int id = getId(name, "anim");
        return id != 0 ? id : getId(name, "style");
    }

    public String getAssetsFilePath(String fileName) {
        return "file:///android_asset/" + fileName;
    }

    public InputStream openRawResource(String name) {
        return context.getResources().openRawResource(getId(name, "raw"));
    }
}
