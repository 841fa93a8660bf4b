/*
 * Provides a ViewFlipper whose two constructors pass the superclass the base context of a
 * ProxyContextImpl, or any other context unchanged, with attrs forwarded as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.pudding.resloader.ProxyContextImpl;

public class YLViewFlipper extends ViewFlipper {

    public YLViewFlipper(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLViewFlipper(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }
}
