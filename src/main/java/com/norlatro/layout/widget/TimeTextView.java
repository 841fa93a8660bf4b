/*
 * Runs a per-second countdown on a text button. starRun disables the view and calls run, which
 * lowers msecond, shows the remaining count followed by loadingText, and posts itself again after
 * 1000 ms. When the count reaches zero, stopRun applies the end style, shows loadingOverText and
 * enables the view again. The run flag is the shared switch that a pending tick checks to end the
 * chain.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

public class TimeTextView extends TextView implements Runnable {

    private String loadingText;
    private Context mContext;
    private Drawable endDrawable;
    private Drawable runDrawable;
    private int endTextColor;
    private int runTextColor;
    private String loadingOverText;
    /**
     * Remaining count in ticks. It defaults to 60 and stopRun sets it back to 60, so a value from
     * setTimes must be set again before each start.
     */
    private long msecond;
    private boolean run;
    /**
     * Set true by starRun; stopRun does not clear it, so after the first start it stays true.
     */
    private boolean isRequestCode;
    /**
     * When false, computeTime and stopRun leave the text color and background unchanged.
     */
    public boolean isRefreshCanvas;

    /**
     * Each constructor sets the same defaults and gives the view the enabled background and white
     * text from ReflectResource.
     */
    public TimeTextView(Context context) {
        super(context);
        this.runDrawable = null;
        this.endDrawable = null;
        this.runTextColor = 0;
        this.endTextColor = 0;
        this.msecond = 60;
        this.run = false;
        this.isRequestCode = false;
        this.isRefreshCanvas = true;
        this.loadingText = "s";
        this.mContext = context;
        this.loadingOverText = "获取验证码";
        this.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_background_getcode_enable"));
        this.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.runDrawable = null;
        this.endDrawable = null;
        this.runTextColor = 0;
        this.endTextColor = 0;
        this.msecond = 60;
        this.run = false;
        this.isRequestCode = false;
        this.isRefreshCanvas = true;
        this.loadingText = "s";
        this.mContext = context;
        this.loadingOverText = "获取验证码";
        this.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_background_getcode_enable"));
        this.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.runDrawable = null;
        this.endDrawable = null;
        this.runTextColor = 0;
        this.endTextColor = 0;
        this.msecond = 60;
        this.run = false;
        this.isRequestCode = false;
        this.isRefreshCanvas = true;
        this.loadingText = "s";
        this.mContext = context;
        this.loadingOverText = "获取验证码";
        this.setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_background_getcode_enable"));
        this.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    /**
     * Applies the running style only when runTextColor is non-zero and runDrawable is set. A color
     * of 0 counts as unset, so if either is missing the view falls back to the disabled background
     * with white text. It then counts down by one.
     */
    private void computeTime() {
        if (isRefreshCanvas) {
            if (runTextColor != 0 && runDrawable != null) {
                this.setTextColor(this.runTextColor);
                this.setBackgroundDrawable(runDrawable);
            } else {
                this.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_disenable"));
                this.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
            }
        }

        msecond--;
    }

    public boolean isRequestCode() {
        return this.isRequestCode;
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void run() {

        if (run) {
            computeTime();
            // Example with msecond 60: the first tick, called straight from starRun, shows 59 plus
            // loadingText. Ticks one second apart then show 58 down to 1, and the tick that
            // reaches 0 calls stopRun instead of posting, about 59 seconds after the start.
            if (msecond != 0) {

                setText(msecond + loadingText);
                postDelayed(this, 1000);
            } else {

                removeCallbacks(this);
                stopRun();
            }
        } else {

            // If a tick runs while run is false, it ends the chain here instead of posting
            // again.
            removeCallbacks(this);
        }

    }


    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    public void setIsRefreshCanvas(boolean isRefreshCanvas) {
        this.isRefreshCanvas = isRefreshCanvas;
    }


    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    public void setTimes(long times) {
        this.msecond = times;
    }


    /**
     * The first tick runs at once on the caller's thread, so the count appears immediately.
     * setEnabled(false) stops clicks from firing while the countdown runs.
     */
    public void starRun() {
        run = true;
        isRequestCode = true;
        setEnabled(false);
        run();
    }

    /**
     * Ends the countdown, whether it is reached by a zero tick or called directly. The end style
     * follows the same both-set rule as computeTime; then the count, the flag and any pending tick
     * are reset.
     */
    public void stopRun() {
        if (isRefreshCanvas) {
            if (endTextColor != 0 && endDrawable != null) {
                this.setTextColor(this.endTextColor);
                this.setBackgroundDrawable(endDrawable);
            } else {
                this.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable"));
                this.setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
            }
        }

        msecond = 60;
        run = false;
        removeCallbacks(this);
        setText(loadingOverText);
        setEnabled(true);
    }

}
