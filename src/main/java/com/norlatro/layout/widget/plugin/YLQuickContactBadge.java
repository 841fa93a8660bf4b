/*
 * Provides a QuickContactBadge whose four constructors each give the superclass the base context
 * of a ProxyContextImpl instead of the proxy itself, while attrs and style arguments pass through
 * as given.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.pudding.resloader.ProxyContextImpl;

public class YLQuickContactBadge extends QuickContactBadge {

    public YLQuickContactBadge(Context context) {
        // Any context that is not a ProxyContextImpl, including a wrapper around one, is passed on
        // unchanged; every constructor below repeats this same test.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLQuickContactBadge(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLQuickContactBadge(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLQuickContactBadge(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
