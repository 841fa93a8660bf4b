/*
 * Provides a SeekBar whose four constructors each hand the superclass the base context of a
 * ProxyContextImpl, or any other context unchanged, with attrs and style arguments forwarded.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.pudding.resloader.ProxyContextImpl;

public class YLSeekBar extends SeekBar {

    public YLSeekBar(Context context) {
        // Unwrapping happens before the superclass constructor runs, so any attributes and styles
        // the superclass reads are resolved against the base context.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLSeekBar(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLSeekBar(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLSeekBar(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
