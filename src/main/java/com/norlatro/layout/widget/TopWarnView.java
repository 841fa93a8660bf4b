/*
 * Scrolls one line of text from the right screen edge to the left and reports when the text has
 * gone. The first onDraw only starts a Timer that, every 30 ms, calls logic to move offsetX 5 px
 * left and then asks for a redraw. Later onDraw calls paint the text at offsetX. Once the text has
 * fully left, logic stops the timer and passes the event through handler, which calls callBack
 * with code 1.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TopWarnView extends View {
    private Timer timer;
    private Paint paint;
    private String drawContent;
    private float offsetX = 0;
    private static int TEXT_SIZE = 13;
    private int textColor = 0xffffffff;
    private ActionCallBack callBack;
    private int mWidth;
    private int mHeight;

    public TopWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text starts just past the right edge, so it enters from off screen.
        offsetX = DensityUtils.getScreenWidth(context);
        paint = new Paint();
        drawContent = "";
    }

    /**
     * Only this constructor sets the banner background and a callback; the attribute-set
     * constructor leaves callBack null.
     */
    public TopWarnView(Context context, String drawContent, ActionCallBack callBack) {
        super(context, null);
        this.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_background_top_warn"));
        offsetX = DensityUtils.getScreenWidth(context);
        paint = new Paint();
        this.drawContent = drawContent;
        this.callBack = callBack;
    }


    public void drawSub(Canvas canvas) {
        float textSize = DensityUtils.sp2px(getContext(), TEXT_SIZE);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centers the text vertically. Ascent is negative, so with mHeight 90, ascent -30 and
        // descent 8, the baseline is (90 + 30 - 8) / 2 = 56.
        int baseline = (mHeight - fontMetrics.ascent - fontMetrics.descent) / 2;
        canvas.drawText(drawContent, offsetX, baseline, paint);
    }


    /**
     * Runs on the Timer thread. Example: with screen width 1080 and text 300 px wide, offsetX is
     * 1080 - 5n after n ticks and first drops below -300 at n = 277, about 8.3 s after the start.
     */
    public void logic() {
        offsetX -= 5;
        // Measured with the text size that drawSub last set on paint.
        float textLenth = paint.measureText(drawContent, 0, drawContent.length());
        if (offsetX < -textLenth) {
            // Once the text has left, the scrolling stops and callBack is told only once.
            timer.cancel();
            // logic runs off the UI thread, so the callback is handed to handler to run on the
            // thread that created it.
            Message message = handler.obtainMessage();
            message.arg1 = 1;
            handler.sendMessage(message);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                if (callBack != null)
                    callBack.onActionResult(1, null);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks when the view leaves the window; timer is still null if the view was
        // never drawn.
        if (timer != null)
            timer.cancel();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The first pass draws nothing and only starts the timer, whose postInvalidate brings on
        // the next draw.
        if (timer == null) {
            timer = new Timer();
            //通知界面重绘
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    logic();
                    postInvalidate();
                }
            }, 0, 30);
        } else {
            drawSub(canvas);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    public void setDrawContent(String drawContent) {
        this.drawContent = drawContent;
    }
}
