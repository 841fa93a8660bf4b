/*
 * Provides a TabHost whose four constructors each substitute the base context of a
 * ProxyContextImpl before calling the superclass, so the host is built on the unwrapped context.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.pudding.resloader.ProxyContextImpl;

public class YLTabHost extends TabHost {

    public YLTabHost(Context context) {
        // A context that is not a ProxyContextImpl, null included, is passed on as given; every
        // overload below repeats this same test.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTabHost(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLTabHost(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLTabHost(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
