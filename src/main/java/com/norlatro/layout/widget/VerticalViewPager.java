/*
 * Shows ViewPager pages stacked vertically. The page transformer cancels each page's sideways
 * offset and moves the page up or down by the same fraction of its height instead. Touch,
 * intercept and arrow-key scrolling all return false, so pages change only through calls made in
 * code, such as setCurrentItem.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //初始化方法，设置对应的切换动画效果
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }


    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // position is the page's offset in page widths, with 0 for the current page; pages
            // more than one page away are hidden.
            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {
                view.setAlpha(1);

                // 抵消默认横向滑动
                view.setTranslationX(view.getWidth() * -position);

                // 设置y位置(核心部分)
                float yPosition = position * view.getHeight();
                // Example: position 0.5 on an 800 px tall page gives translationY 400, while
                // translationX of -0.5 times the width undoes the sideways shift, so the page sits
                // half a page below.
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }


        }

    }


    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }

}
