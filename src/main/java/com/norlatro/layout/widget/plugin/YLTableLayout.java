/*
 * Provides a TableLayout whose two constructors pass the superclass the base context of a
 * ProxyContextImpl, or any other context unchanged, with attrs forwarded as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.pudding.resloader.ProxyContextImpl;

public class YLTableLayout extends TableLayout {

    public YLTableLayout(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTableLayout(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }
}
