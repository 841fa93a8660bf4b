/*
 * Provides a Switch whose four constructors each route the context through MixSDK.getViewContext
 * and forward attrs and style arguments to the matching superclass constructor.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.norlatro.layout.main.MixSDK;

public class YLSwitch extends Switch {

    public YLSwitch(Context context) {
        // The context returned by getViewContext becomes this view's getContext() value for its
        // whole life.
        super(MixSDK.getViewContext(context));
    }

    public YLSwitch(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public YLSwitch(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    public YLSwitch(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
    }
}
