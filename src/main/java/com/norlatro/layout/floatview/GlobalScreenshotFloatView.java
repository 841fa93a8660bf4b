/*
 * Shows a captured bitmap of a view in a full-screen overlay window with a flash, a shutter sound
 * and a shrink-and-fade animation, then writes it as a PNG and reports back through a listener.
 * takeScreenshot captures the view's drawing cache, and startAnimation checks overlay permission,
 * attaches the layout to the WindowManager and plays a drop-in animator followed by a drop-out
 * animator. The end handler of that sequence saves the file, detaches the window, clears the
 * bitmap and calls OverListener. mScreenBitmap, mScreenshotAnimation, overListener and saveUri are
 * shared by these steps, so a new capture ends any running animation before replacing them. The
 * public static save methods work on their own as well.
 */
package com.norlatro.layout.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.constant.PathConstants;
import com.norlatro.layout.util.FileUtils;
import com.norlatro.layout.util.DensityUtils;
import com.norlatro.layout.util.DeviceUtils2;

import java.io.File;
import java.io.FileOutputStream;

public class GlobalScreenshotFloatView {
    private static final String TAG = "GlobalScreenshot";

    private static final float BACKGROUND_ALPHA = 0.5f;
    private static final float SCREENSHOT_SCALE = 1f;
    private static final float SCREENSHOT_DROP_IN_MIN_SCALE = SCREENSHOT_SCALE * 0.725f;
    private static final float SCREENSHOT_DROP_OUT_MIN_SCALE = SCREENSHOT_SCALE * 0.45f;
    private static final float SCREENSHOT_FAST_DROP_OUT_MIN_SCALE = SCREENSHOT_SCALE * 0.6f;
    private static final float SCREENSHOT_DROP_OUT_MIN_SCALE_OFFSET = 0f;
    /**
     * Durations are in milliseconds: 430 ms drop-in, a 500 ms hold, then 430 ms, or 320 ms for the
     * fast fade, so a whole run takes about 1.36 s or 1.25 s.
     */
    private static final int SCREENSHOT_DROP_IN_DURATION = 430;
    private static final int SCREENSHOT_DROP_OUT_DURATION = 430;
    private static final int SCREENSHOT_DROP_OUT_SCALE_DURATION = 370;
    private static final int SCREENSHOT_FAST_DROP_OUT_DURATION = 320;
    private static final int SCREENSHOT_DROP_OUT_DELAY = 500;
    private static final int SCREENSHOT_FLASH_TO_PEAK_DURATION = 130;

    private ImageView mBackgroundView;
    private Context mContext;
    private ImageView mScreenshotView;
    private ImageView mScreenshotFlash;

    private AnimatorSet mScreenshotAnimation;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private MediaActionSound mCameraSound;
    private View mScreenshotLayout;
    private Bitmap mScreenBitmap;
    private WindowManager mWindowManager;
    private Display mDisplay;
    private DisplayMetrics mDisplayMetrics;
    /**
     * mBgPadding is 20dp in pixels, and mBgPaddingScale is that padding as a fraction of the real
     * screen width, added to every scale; 60 px on a 1080 px screen gives about 0.056.
     */
    private float mBgPadding;
    private float mBgPaddingScale;

    public GlobalScreenshotFloatView(Context context) {
        context.getResources();
        this.mContext = context;
        // Layout and views are looked up by resource name at run time through ReflectResource, so
        // renaming those resources breaks this constructor.
        mScreenshotLayout = ReflectResource.getInstance(context).getLayoutView("mixsdk_floatview_global_screenshot");
        mBackgroundView =
                (ImageView) ReflectResource.getInstance(context).getWidgetView(mScreenshotLayout, "mixsdk_screenshot_iv_global_background");
        mScreenshotView =
                (ImageView) ReflectResource.getInstance(context).getWidgetView(mScreenshotLayout, "mixsdk_screenshot_iv_global");
        mScreenshotFlash =
                (ImageView) ReflectResource.getInstance(context).getWidgetView(mScreenshotLayout, "mixsdk_screenshot_iv_global_flash");

        mScreenshotLayout.setFocusable(true);
        // Returning true consumes every touch on the layout, so nothing inside it reacts while the
        // overlay is shown.
        mScreenshotLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent ev) {
                return true;
            }
        });

        mWindowLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                0, 0,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        // From Android O, app overlay windows must use TYPE_APPLICATION_OVERLAY, so the
        // TYPE_SYSTEM_ALERT passed above only remains on older releases.
        mWindowLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWindowLayoutParams.setTitle("ScreenshotAnimation");

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            mDisplay = mWindowManager.getDefaultDisplay();
        }
        mDisplayMetrics = new DisplayMetrics();
        // Real metrics include the system bars, so width and height are the full physical screen;
        // they feed mBgPaddingScale here and the drop-out target later.
        mDisplay.getRealMetrics(mDisplayMetrics);
        mBgPadding = DensityUtils.dip2px(mContext, 20f);
        mBgPaddingScale = mBgPadding / mDisplayMetrics.widthPixels;
        mCameraSound = new MediaActionSound();
        // Preloading the shutter sound lets the later play call start without waiting for
        // decoding.
        mCameraSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    private ValueAnimator createScreenshotDropInAnimation() {
        // 130 / 430 puts the flash peak at about 0.302 of drop-in progress, and the whole flash
        // ends at about 0.605.
        final float flashPeakDurationPct = (float) SCREENSHOT_FLASH_TO_PEAK_DURATION / SCREENSHOT_DROP_IN_DURATION;
        final float flashDurationPct = 2f * flashPeakDurationPct;
        // 作用是返回一个sin正弦曲线速率的动画。
        final Interpolator flashAlphaInterpolator =
                new Interpolator() {
                    @Override
                    public float getInterpolation(float x) {
                        // Flash rises and falls along a sine curve, then stays hidden
                        if (x <= flashDurationPct) {
                            // At x = 0.302, sub is 0.5 and sin(π·0.5) = 1 gives full flash; at x =
                            // 0.605, sin(π) brings it back to 0.
                            float sub = x / flashDurationPct;
                            sub = (float) Math.sin(Math.PI * sub);
                            return sub;
                        } else {
                            return 0;
                        }
                    }
                };

        final Interpolator scaleInterpolator =
                new Interpolator() {
                    @Override
                    public float getInterpolation(float x) {
                        // Scale and background stay at their start values until the flash peaks;
                        // after that, x = 0.8 maps to (0.8 − 0.605) / 0.395 ≈ 0.49, and x = 1 maps
                        // to 1.
                        if (x < flashPeakDurationPct) {
                            x = 0;
                        } else {
                            x = (x - flashDurationPct) / (1f - flashDurationPct);
                        }
                        return x;
                    }
                };
        final ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(SCREENSHOT_DROP_IN_DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBackgroundView.setAlpha(0f);
                mBackgroundView.setVisibility(View.VISIBLE);
                mScreenshotView.setAlpha(0f);
                mScreenshotView.setTranslationX(0f);
                mScreenshotView.setTranslationY(0f);
                mScreenshotView.setScaleX(SCREENSHOT_SCALE + mBgPaddingScale);
                mScreenshotView.setScaleY(SCREENSHOT_SCALE + mBgPaddingScale);
                mScreenshotView.setVisibility(View.VISIBLE);
                mScreenshotFlash.setAlpha(0f);
                mScreenshotFlash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                mScreenshotFlash.setVisibility(View.GONE);
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();

                // Scale starts at 1 + pad and ends at 1 + pad − 0.275; with pad 0.056 that is
                // about 0.781. The background dims with the same curve up to alpha 0.5.
                float scaleT = (SCREENSHOT_SCALE + mBgPaddingScale)
                        - scaleInterpolator.getInterpolation(t)
                        * (SCREENSHOT_SCALE - SCREENSHOT_DROP_IN_MIN_SCALE);
                // Set the alpha and scale to animate in the screenshot.
                mBackgroundView.setAlpha(BACKGROUND_ALPHA
                        * scaleInterpolator.getInterpolation(t));
                mScreenshotView.setAlpha(t);

                mScreenshotView.setScaleX(scaleT);
                mScreenshotView.setScaleY(scaleT);
                mScreenshotFlash.setAlpha(flashAlphaInterpolator.getInterpolation(t));
            }
        });
        return anim;
    }

    private ValueAnimator createScreenshotDropOutAnimation(int width, int height,
                                                           boolean statusBarVisible, boolean navBarVisible) {
        // The end listener below hides both views and drops the hardware layer that
        // startAnimation's posted runnable turned on.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        // Inside the AnimatorSet, this 500 ms delay starts only after the drop-in has finished, so
        // the shrunken screenshot holds still first.
        anim.setStartDelay(SCREENSHOT_DROP_OUT_DELAY);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBackgroundView.setVisibility(View.GONE);
                mScreenshotView.setVisibility(View.GONE);
                mScreenshotView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // The fast in-place fade is chosen when either bar is hidden; only when both are visible
        // does the screenshot slide toward the top-left.
        if (!statusBarVisible || !navBarVisible) {
            // There is no status bar/nav bar, so just fade the screenshot away in place
            anim.setDuration(SCREENSHOT_FAST_DROP_OUT_DURATION);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (Float) animation.getAnimatedValue();
                    // Scale falls linearly from 0.725 + pad to 0.6 + pad, while the screenshot and
                    // the background fade linearly to 0.
                    float scaleT = (SCREENSHOT_DROP_IN_MIN_SCALE + mBgPaddingScale) -
                            t * (SCREENSHOT_DROP_IN_MIN_SCALE - SCREENSHOT_FAST_DROP_OUT_MIN_SCALE);
                    mBackgroundView.setAlpha((1 - t) * BACKGROUND_ALPHA);
                    mScreenshotView.setAlpha(1 - t);
                    mScreenshotView.setScaleX(scaleT);
                    mScreenshotView.setScaleY(scaleT);
                }
            });
        } else {
            // In the case where there is a status bar, animate to the origin of the bar (top-left)
            final float scaleDurationPct = (float) SCREENSHOT_DROP_OUT_SCALE_DURATION / SCREENSHOT_DROP_OUT_DURATION;
            // Quadratic ease-out that completes at 370 / 430 ≈ 0.86 of progress and then holds 1;
            // for example x = 0.43 normalizes to 0.5 and returns 1 − 0.25 = 0.75.
            final Interpolator scaleInterpolator = new Interpolator() {
                @Override
                public float getInterpolation(float x) {
                    if (x < scaleDurationPct) {
                        // x在0-0.8604651(370/430)的缩小比例
                        x = x / (scaleDurationPct);
                        return (float) (1 - Math.pow((1 - x), 2));
                    } else {
                        // The scale-down has finished; hold the final value
                        return 1f;
                    }
                }
            };

            final float offsetPct = SCREENSHOT_DROP_OUT_MIN_SCALE_OFFSET;
            // For each axis the target is −inner/2 + 0.45·inner/2, where inner is the size minus
            // both paddings. With width 1080 and padding 60, inner is 960 and x is −480 + 216 =
            // −264 px.
            final PointF finalPos = new PointF(
                    -(width - mBgPadding * 2) / 2f +
                            ((SCREENSHOT_DROP_OUT_MIN_SCALE + offsetPct) * ((width - mBgPadding * 2) / 2)),
                    -(height - mBgPadding * 2) / 2f +
                            ((SCREENSHOT_DROP_OUT_MIN_SCALE + offsetPct) * ((height - mBgPadding * 2) / 2)));
            anim.setDuration(SCREENSHOT_DROP_OUT_DURATION);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (Float) animation.getAnimatedValue();
                    // Scale eases from 0.725 + pad to 0.45 + pad. The screenshot alpha uses the
                    // same curve, so it is invisible from about 86% on, while translation and
                    // background alpha follow t linearly.
                    float scaleT = (SCREENSHOT_DROP_IN_MIN_SCALE + mBgPaddingScale) - scaleInterpolator.getInterpolation(t)
                                    * (SCREENSHOT_DROP_IN_MIN_SCALE - SCREENSHOT_DROP_OUT_MIN_SCALE);
                    mBackgroundView.setAlpha((1 - t) * BACKGROUND_ALPHA);
                    mScreenshotView.setAlpha(1 - scaleInterpolator.getInterpolation(t));
                    mScreenshotView.setScaleX(scaleT);
                    mScreenshotView.setScaleY(scaleT);
                    mScreenshotView.setTranslationX(finalPos.x * t);
                    mScreenshotView.setTranslationY(finalPos.y * t);
                }
            });
        }

        return anim;
    }

    private void notifyScreenshotError(Context context) {
    }

    /**
     * Path returned by the most recent save, or null when that save failed.
     */
    private String saveUri;

    /**
     * Names the file after the current time in milliseconds, then asks the media scanner to index
     * it so gallery apps can list it. Returns the written path, or null.
     */
    public static String savePicToSystemGallery(Context context, Bitmap bitmap) {
        String fp = saveScreenShortToSDCard(context, System.currentTimeMillis() + "", bitmap);
        Logger.v("返回地址： " + fp);
        if (fp != null) {
            MediaScannerConnection.scanFile(context, new String[]{ FileUtils.getPathFromUri(context, Uri.parse(fp)) }, null, null);
        }
        return fp;
    }

    public static String saveScreenShortToSDCard(Context context, String fileName, Bitmap bitmap) {
        try {
            String filePath = "";
            // On API 29 and above under scoped storage, the file goes to the app-specific external
            // Documents folder, which needs no storage permission. Otherwise it goes to shared
            // external storage when that is mounted, and to the download cache directory as a last
            // resort.
            if (Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()) {
                filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()
                        + File.separator + PathConstants.YL_FOLDER_PATH + File.separator + PathConstants.screenShotFolder + File.separator + fileName + ".png";
            } else if (DeviceUtils2.isSdCardMounted()) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + PathConstants.YL_FOLDER_PATH + File.separator + PathConstants.screenShotFolder + File.separator + fileName + ".png";
            } else {
                filePath = Environment.getDownloadCacheDirectory().getAbsolutePath() + File.separator
                        + PathConstants.YL_FOLDER_PATH + File.separator + PathConstants.screenShotFolder + File.separator + fileName + ".png";
            }
            File sysImageFile = new File(filePath);
            // Creates any missing folders and an empty file; an existing file with the same name
            // is overwritten by the stream below.
            if (sysImageFile.getParent() != null) {
                if (!sysImageFile.exists()) {
                    File imgPath = new File(sysImageFile.getParent());
                    imgPath.mkdirs();
                    sysImageFile.createNewFile();
                }
            }
            FileOutputStream fos = new FileOutputStream(sysImageFile);
            boolean isSuccess;
            try {
                // PNG is lossless, so the quality of 100 has no effect. The stream is closed in
                // finally even if compress throws, and any exception is printed and turns into a
                // null result.
                isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
            if (isSuccess) {
                return sysImageFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Saves mScreenBitmap and keeps the outcome in saveUri for getSaveUri; it is called from the
     * permission-denied path and from the animation end handler.
     */
    private void saveScreenshotInWorkerThread() {
        saveUri = savePicToSystemGallery(mContext, mScreenBitmap);
    }

    /**
     * Captures the given view's drawing cache as a bitmap.
     */
    private Bitmap screenshot(View v) {
        // Returns a copy of the view's drawing cache, which can be null, for example when the
        // view has not been laid out.
        boolean wasCacheEnabled = v.isDrawingCacheEnabled();
        // Enabling and building forces a cache to exist even when the view normally keeps none.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // 获取屏幕截图
        Bitmap cache = v.getDrawingCache();
        // A mutable copy is taken because switching the cache off again below can destroy the
        // cache bitmap. When the cache reports no config, ARGB_8888 is used.
        Bitmap copy = cache == null ? null : cache.copy(
                cache.getConfig() != null ? cache.getConfig() : Bitmap.Config.ARGB_8888, true);
        v.setDrawingCacheEnabled(wasCacheEnabled);
        return copy;
    }

    private OverListener overListener;

    private void startAnimation(int width, int height,
                                                final boolean statusBarVisible, final boolean navBarVisible) {
        // Overlay permission only has to be checked on M and above, and only for apps targeting M
        // or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                // Without the permission no overlay window can be added, so the capture is saved
                // right away, released and reported with false. If the check itself throws, the
                // code goes on and tries to show the overlay.
                if (!Settings.canDrawOverlays(mContext)) {
                    saveScreenshotInWorkerThread();
                    mScreenBitmap = null;
                    mScreenshotView.setImageBitmap(null);
                    overListener.onOver(false);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mScreenshotView.setImageBitmap(mScreenBitmap);
        mScreenshotLayout.requestFocus();
        // Setup the animation with the screenshot just taken
        if (mScreenshotAnimation != null) {
            // The previous set was already ended in takeScreenshot, and its end listener removed
            // the layout from the window. That keeps the same view from being added twice below.
            mScreenshotAnimation.end();
            mScreenshotAnimation.removeAllListeners();
        }

        // Adding the window here is paired with removeView in the end handler; the start is posted
        // to the layout so that it runs on the UI thread once the view is attached.
        mWindowManager.addView(mScreenshotLayout, mWindowLayoutParams);
        ValueAnimator screenshotDropInAnim = createScreenshotDropInAnimation();
        ValueAnimator screenshotDropOutAnim = createScreenshotDropOutAnimation(width, height,
                statusBarVisible, navBarVisible);
        mScreenshotAnimation = new AnimatorSet();
        // Drop-out runs after drop-in, and its 500 ms start delay is counted from the end of
        // drop-in.
        mScreenshotAnimation.playSequentially(screenshotDropInAnim, screenshotDropOutAnim);
        mScreenshotAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Save the screenshot once we have a bit of time now
                saveScreenshotInWorkerThread();

                // Detaching the layout here lets the same view be added again on the next capture.
                mWindowManager.removeView(mScreenshotLayout);

                // Clear any references to the bitmap
                mScreenBitmap = null;
                mScreenshotView.setImageBitmap(null);
                // true means the animation played; it is passed whether or not the save produced a
                // path, so callers read getSaveUri for that.
                overListener.onOver(true);
            }
        });
        mScreenshotLayout.post(new Runnable() {
            @Override
            public void run() {
                // Play the shutter sound to notify that we've taken a screenshot
                mCameraSound.play(MediaActionSound.SHUTTER_CLICK);

                // A hardware layer keeps the per-frame scale and alpha changes cheap; the drop-out
                // end listener resets it to none.
                mScreenshotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                mScreenshotView.buildLayer();
                mScreenshotAnimation.start();
            }
        });

    }

    /**
     * Returns the path string from the last save, or null before any save or after a failed one.
     */
    public String getSaveUri() {
        return saveUri;
    }

    /**
     * Takes a screenshot of the given view and shows an animation.
     */
    public void takeScreenshot(View view, OverListener listener,
                               final boolean statusBarVisible, final boolean navBarVisible) {
        // Finishes a running animation first so its end handler works on its own bitmap and
        // listener.
        if (mScreenshotAnimation != null) {
            // Ending the set runs its end listener, which saves and removes the window for the
            // previous capture before its bitmap and listener are replaced.
            mScreenshotAnimation.end();
        }
        mScreenBitmap = screenshot(view);
        // On a failed capture nothing is shown and the listener is never called.
        if (mScreenBitmap == null) {
            notifyScreenshotError(mContext);
            return;
        }
        this.overListener = listener;
        // Optimizations
        this.mScreenBitmap.setHasAlpha(false);
        this.mScreenBitmap.prepareToDraw();
        // Real metrics give the full screen size, including system bars, for the drop-out target.
        this.startAnimation(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels,
                statusBarVisible, navBarVisible);

    }

    /**
     * Callback for the end of one capture: it receives false when overlay permission is missing,
     * and true after the animation has finished and the save was attempted.
     */
    public static interface OverListener {
        public void onOver(boolean success);
    }
}
