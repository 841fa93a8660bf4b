/*
 * Provides a VideoView whose four constructors each unwrap a ProxyContextImpl to its base context
 * and forward attrs and style arguments to the superclass.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.pudding.resloader.ProxyContextImpl;

public class YLVideoView extends VideoView {

    public YLVideoView(Context context) {
        // A context of any other type, null included, fails the instanceof test and is passed on
        // unchanged; every overload below repeats the same check.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context);
    }

    public YLVideoView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs);
    }

    public YLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr);
    }

    public YLVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl)context).getBaseContext() : context, attrs, defStyleAttr, defStyleRes);
    }
}
