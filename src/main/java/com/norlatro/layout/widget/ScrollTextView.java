/*
 * Draws its text as a one-line marquee in place of TextView's own drawing. Each onDraw paints the
 * text at offset, moves offset by speed pixels, wraps it to the far edge once the text has fully
 * left the view, and redraws 16 ms later.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlatro.layout.main.MixSDK;

/**
 * 横向滚动的单行文字（跑马灯）：每帧移动 speed 像素，负数向左；文字移出后从另一侧重新进入
 */
public class ScrollTextView extends TextView {

    private int speed = -1;
    private float offset;

    public ScrollTextView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // Returning here posts no next frame, so scrolling halts until something else invalidates
        // the view.
        if (text.length() == 0 || getWidth() == 0) {
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float textWidth = paint.measureText(text);
        // Centres the text vertically, since ascent is negative: with height 40, ascent -12 and
        // descent 4, the baseline is (40 - 4 + 12) / 2 = 24.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, offset, baseline, paint);
        offset += speed;
        if (speed < 0 && offset < -textWidth) {
            offset = getWidth();
        } else if (speed > 0 && offset > getWidth()) {
            offset = -textWidth;
        }
        postInvalidateDelayed(16);
    }
}
