/*
 * Draws the image clipped to the largest circle that fits the view, centred on it. Each
 * constructor passes its context through MixSDK.getViewContext before the superclass gets it.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatro.layout.main.MixSDK;

/**
 * 圆形图片（如头像）：图片裁成视图中央的最大圆
 */
public class CircleImageView extends ImageView {

    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The radius is half the shorter side, so a 200 by 120 view gets a circle of radius 60
        // centred at (100, 60), and the left and right ends of the image are cut off.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
