/*
 * Draws an ImageView's content clipped to a rounded rectangle with 6dp corners, rebuilding the
 * clip path from the current size on every draw.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PayRoundImageView extends ImageView {

    /**
     * Holds the x and y radius for each of the four corners, clockwise from top-left. Field
     * initializers run after the super constructor, so getContext() is available here.
     */
    private float[] rids = {dp2px(6.0f), dp2px(6.0f), dp2px(6.0f), dp2px(6.0f), dp2px(6.0f), dp2px(6.0f), dp2px(6.0f), dp2px(6.0f)};

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; for example, at density 2.0, 6 ×
     * 2 + 0.5 = 12.5 becomes 12 px.
     */
    private int dp2px(float dpVal) {
        return (int) (dpVal * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    private Path mPath;
    private RectF mRectF;

    public PayRoundImageView(Context context) {
        super(context);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PayRoundImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mPath = new Path();
        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mRectF.set(0, 0, w, h);
        mPath.reset();
        mPath.addRoundRect(mRectF, rids, Path.Direction.CW);
        // The clip applies only to what super.onDraw paints; the background is drawn before onDraw
        // and keeps its square corners.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

}
