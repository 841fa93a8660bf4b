/*
 * A ZoomButton whose constructors unwrap a ProxyContextImpl to its base context, so the view is
 * built on that base context. Any other context is passed through unchanged.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ZoomButton;

import com.pudding.resloader.ProxyContextImpl;

public class YLZoomButton extends ZoomButton {

    public YLZoomButton(Context context)
    {
        // The unwrap sits inline because a constructor must call super first, so each of the four
        // constructors repeats the same conditional.
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context);
    }

    public YLZoomButton(Context context, AttributeSet attrs)
    {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs);
    }

    public YLZoomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs, defStyle);
    }

    public YLZoomButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context instanceof ProxyContextImpl ?
                ((ProxyContextImpl)context).getBaseContext() :
                context, attrs, defStyle, defStyleRes);
    }

}
