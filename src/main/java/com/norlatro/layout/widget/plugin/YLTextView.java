/*
 * Provides a TextView whose four constructors each replace a ProxyContextImpl argument with its
 * base context before calling the matching superclass constructor with the same attrs and style
 * arguments.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pudding.resloader.ProxyContextImpl;

public class YLTextView extends TextView {

    public YLTextView(Context context) {
        // Because unwrapping happens before super runs, text appearance and other attributes read
        // during construction are resolved against the base context.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLTextView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
