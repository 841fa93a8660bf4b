/*
 * A ViewPager that never reacts to the user. Touch handling, interception and arrow-key scrolling
 * all return false, so pages change only when code sets them. The overscroll glow is switched off.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalViewPager extends ViewPager  {

    public HorizontalViewPager(Context context) {
        super(context);
        init();
    }
    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 交换X和Y坐标
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales each axis to the other's extent; in a 200 by 400 view, x 50 becomes y 100 and y
        // 200 becomes x 100.
        float newY = ev.getX() / width * height;
        float newX = ev.getY() / height * width;

        ev.setLocation(newX, newY);
        return ev;
    }
    @Override
    public boolean arrowScroll(int direction) {
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false in both touch methods means the pager never takes a gesture, so children
        // and parents receive it instead.
        return false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
    private class VerticalPageTransformer implements PageTransformer {


        @Override
        public void transformPage(View view, float position) {
            // Positions left of -1 or right of 1 are hidden.
            if(position<-1f)
            {
                view.setAlpha(0);
                return;
            }
            if(position<=1f)
            {
                view.setAlpha(1);
                // The X offset cancels the pager's own horizontal slide and the Y offset moves the
                // page by its height. At position 0.5, for example, the page sits half a height
                // lower and unshifted horizontally.
                view.setTranslationX((float)view.getWidth() * (-position));
                view.setTranslationY((float)view.getHeight() * position);
            }
            else
            {
                view.setAlpha(0);
            }
        }
    }
}
