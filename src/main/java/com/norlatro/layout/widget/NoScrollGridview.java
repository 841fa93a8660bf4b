/*
 * A GridView that measures tall enough to show every row, for use inside a parent that scrolls.
 * Each constructor unwraps a ProxyContextImpl to its base context before passing it on, and any
 * other context is passed unchanged.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.pudding.resloader.ProxyContextImpl;

public class NoScrollGridview extends GridView {
    public NoScrollGridview(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
    }

    public NoScrollGridview(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
    }

    public NoScrollGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry, so with AT_MOST the
        // grid reports the full height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
