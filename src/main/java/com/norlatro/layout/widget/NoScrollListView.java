/*
 * The ListView counterpart of NoScrollGridview. It measures its height to fit all items, and it
 * unwraps a ProxyContextImpl to its base context in every constructor.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.pudding.resloader.ProxyContextImpl;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context) {
        // A ProxyContextImpl is replaced by its base context; any other context is passed
        // unchanged.
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
    }

    /**
     * 以最大高度测量，使列表完全展开显示所有条目
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the size within the bits a measure spec leaves for size, and AT_MOST
        // lets the height grow to the sum of all items instead of being clipped.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
