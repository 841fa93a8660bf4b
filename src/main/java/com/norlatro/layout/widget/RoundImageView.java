package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatro.layout.main.MixSDK;

/**
 * 圆角图片，圆角半径由 setRadius 设置（像素）
 */
public class RoundImageView extends ImageView {

    private int radius;
    private final Path mPath = new Path();
    private final RectF mRectF = new RectF();

    public RoundImageView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    /**
     * @param radius 圆角半径，单位像素
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 释放显示的图片。Only the reference is dropped: the bitmap may also sit in the image loader's
     * cache or in a list still to be uploaded, so it is not recycled here.
     */
    public void recycle() {
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            mRectF.set(0, 0, getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRectF, radius, radius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }
}
