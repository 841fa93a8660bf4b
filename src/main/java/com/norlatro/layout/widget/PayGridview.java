/*
 * Makes a GridView that measures itself at the full height of its content rather than at a bounded
 * height with scrolling, so every row is laid out at once.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayGridview extends GridView {
    public PayGridview(Context context) {
        super(context);
    }

    public PayGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //SizeSpec.EXACTLY：父视图希望子视图的大小应该是由specSize的值来决定的，系统默认会按照这个规则来设置子视图的大小，
        //改变这个参数没什么意义。SizeSpec.AT_MOST：子视图最多只能是specSize中指定的大小，开发人员应该尽可能小得去设置这个子视图。
        //当然也可以通过修改源码，把这个参数改成SizeSpec.EXACTLY玩玩。SizeSpec. UNSPECIFIED：开发人员可以将视图按照自己的意愿设置成任意的大小，
        //没有任何限制。这种情况比较少见，不太会用到。
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits without reaching them; with AT_MOST the grid grows as tall as its rows
        // need.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }

}
