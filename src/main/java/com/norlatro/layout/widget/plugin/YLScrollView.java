/*
 * Provides a ScrollView whose four constructors each unwrap a ProxyContextImpl to its base context
 * before delegating, so inflation and getContext() see the unwrapped context.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pudding.resloader.ProxyContextImpl;

public class YLScrollView extends ScrollView {

    public YLScrollView(Context context) {
        // The instanceof test fails for null and for any other Context type, and the argument is
        // then forwarded unchanged.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLScrollView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
