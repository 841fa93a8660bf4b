/*
 * Plays a GIF file through android.graphics.Movie, or shows the file as a bitmap or a fallback
 * drawable when it is not an animation. setGifImageByPath picks the mode. While mMovie is
 * non-null, onMeasure sizes the view to the movie plus padding, and onDraw draws the frame for the
 * time since its first drawn frame and then schedules the next one. While it is null, ImageView
 * measures and draws.
 */
package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlatro.layout.main.MixSDK;

/**
 * 可播放本地 GIF 文件的 ImageView；非 GIF 图片按普通图片显示，无法解码时显示默认图
 */
public class GifView extends ImageView {

    private Movie mMovie;
    private long mMovieStart;
    private int mLoopCount;

    public GifView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public GifView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    /**
     * 停止动画并显示该图片
     */
    public void setDefaultDrawable(Drawable drawable) {
        // Clearing the movie hands measuring and drawing back to ImageView.
        mMovie = null;
        setImageDrawable(drawable);
    }

    /**
     * 显示本地图片文件
     * @param path 文件路径（图片加载器缓存的文件）
     * @param loopCount GIF 播放次数，之后停在最后一帧；0 或负数为循环播放
     * @param defaultDrawable 文件无法解码时显示的图片
     */
    public void setGifImageByPath(String path, int loopCount, Drawable defaultDrawable) {
        mMovie = null;
        Movie movie = null;
        // Any Throwable from decoding leaves movie null, so the file is tried as a bitmap below.
        try {
            if (path != null) {
                movie = Movie.decodeFile(path);
            }
        } catch (Throwable e) {
            movie = null;
        }
        // A still image decodes as a movie of no duration; it is shown as a bitmap instead.
        if (movie != null && movie.duration() > 0 && movie.width() > 0 && movie.height() > 0) {
            mMovie = movie;
            mLoopCount = loopCount;
            // Zero tells onDraw to treat its next call as the start of playback.
            mMovieStart = 0;
            setImageDrawable(null);
            // Movie frames are drawn in software.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            requestLayout();
            invalidate();
            return;
        }
        // The same file is decoded again as a plain bitmap; the fallback drawable covers a null
        // path or a failed decode.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(defaultDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize applies the parent's spec: a 100 px wide movie with 8 px padding on each
        // side wants 116, so an AT_MOST 90 spec yields 90, and an EXACTLY spec always yields the
        // spec's own size.
        int width = resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        long elapsed = now - mMovieStart;
        // The long cast keeps the product from overflowing int. With a duration of 1000 ms and
        // mLoopCount 3, an elapsed 3200 is finished and pins the time to 1000, the last frame,
        // while an elapsed 2300 shows time 300. An mLoopCount of 0 or less never finishes.
        boolean finished = mLoopCount > 0 && elapsed >= (long) duration * mLoopCount;
        mMovie.setTime(finished ? duration : (int) (elapsed % duration));

        // Scaled to fit and centred, as FIT_CENTER does for a bitmap.
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits both ways, so small movies are enlarged too: a 200x100 movie in a 100x100 content
        // area gets scale 0.5, is drawn 100x50 and is shifted 25 px down to centre it.
        float scale = Math.min(availableWidth / (float) mMovie.width(), availableHeight / (float) mMovie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (availableWidth - mMovie.width() * scale) / 2f,
                getPaddingTop() + (availableHeight - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Once finished, no frame is posted and the last frame stays on screen.
        if (!finished) {
            postInvalidateOnAnimation();
        }
    }
}
