/*
 * Provides a RelativeLayout whose four constructors each replace a ProxyContextImpl argument with
 * its base context before calling the superclass, so the layout and its getContext() use the
 * unwrapped context.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pudding.resloader.ProxyContextImpl;

public class YLRelativeLayout extends RelativeLayout {

    public YLRelativeLayout(Context context) {
        // Only a direct ProxyContextImpl instance is unwrapped; any other context, including null,
        // reaches the superclass as passed.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLRelativeLayout(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLRelativeLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLRelativeLayout(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
