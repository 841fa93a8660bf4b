/*
 * Provides a RadioGroup whose two constructors pass the superclass the base context of a
 * ProxyContextImpl, and any other context unchanged, with attrs forwarded as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.pudding.resloader.ProxyContextImpl;

public class YLRadioGroup extends RadioGroup {

    public YLRadioGroup(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLRadioGroup(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }
}
