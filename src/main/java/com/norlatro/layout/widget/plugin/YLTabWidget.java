/*
 * Provides a TabWidget whose four constructors each swap a ProxyContextImpl argument for its base
 * context before calling the superclass, forwarding attrs and style values.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.pudding.resloader.ProxyContextImpl;

public class YLTabWidget extends TabWidget {

    public YLTabWidget(Context context) {
        // Any context that is not a ProxyContextImpl reaches the superclass as given, so
        // getContext() returns either the base context or the original argument.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTabWidget(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyle);
    }

    public YLTabWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
