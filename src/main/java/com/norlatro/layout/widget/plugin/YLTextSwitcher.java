/*
 * Provides a TextSwitcher whose two constructors hand the superclass the base context of a
 * ProxyContextImpl, or any other context as given, along with attrs.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.pudding.resloader.ProxyContextImpl;

public class YLTextSwitcher extends TextSwitcher {

    public YLTextSwitcher(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTextSwitcher(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }
}
