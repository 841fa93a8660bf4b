/*
 * Reports an image view as always pullable in both directions, so a pull-to-refresh container
 * around it never blocks either gesture.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatro.layout.main.MixSDK;

/**
 * 可以下拉刷新的ImageView
 */
public class PullableImageView extends ImageView implements Pullable {
    public PullableImageView(Context context)
    {
        super(MixSDK.getViewContext(context));
    }

    public PullableImageView(Context context, AttributeSet attrs)
    {
        super(MixSDK.getViewContext(context), attrs);
    }
    public PullableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    @Override
    public boolean canPullDown()
    {
        return true;
    }

    @Override
    public boolean canPullUp()
    {
        // There is no content to scroll, so no edge needs to be reached before pull-up is allowed.
        return true;
    }

}
