/*
 * A GridView with no behaviour of its own: each of its three constructors passes the context
 * through MixSDK.getViewContext and then calls the matching GridView constructor.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.norlatro.layout.main.MixSDK;

/**
 * GridView 基类（PullableGridView 继承），用于插件上下文下创建
 */
public class HeadAndFooterGridView extends GridView {

    public HeadAndFooterGridView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public HeadAndFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }
}
