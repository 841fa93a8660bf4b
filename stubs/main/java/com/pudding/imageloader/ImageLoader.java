/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.pudding.Constants;
import com.pudding.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads an image (a URL, or a local path) into an ImageView off the main thread. Bitmaps are kept
 * in memory, downloaded files in the folder Constants.LOG_PIC_PATH under the app's documents, external
 * cache or cache dir (the folder the settings page measures as the cache).
 */
public class ImageLoader {

    /** The order queued loads run in: LIFO (the one the SDK asks for) loads the last requested (visible) image first. */
    public enum Type {
        LIFO
    }

    private static ImageLoader instance;

    private final ExecutorService pool;
    private final LruCache<String, Bitmap> memoryCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The URL each view waits for: a view reused for another URL drops the older result. */
    private final Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();

    private ImageLoader(int threadCount) {
        BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                return offerFirst(runnable);
            }
        };
        int threads = Math.max(1, threadCount);
        pool = new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, queue);
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static ImageLoader getInstance() {
        return getInstance(3, Type.LIFO);
    }

    /** The one loader; the arguments count only for the first call. */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount);
        }
        return instance;
    }

    /** isFromNet: url is an address to download, else a local file path. */
    public void loadImage(String url, ImageView target, boolean isFromNet) {
        load(null, url, target, isFromNet, null, 1, null);
    }

    /** As above; tag names the requester in the log. */
    public void loadImage(String url, ImageView target, boolean isFromNet, String tag) {
        load(null, url, target, isFromNet, null, 1, tag);
    }

    /**
     * Shows placeholder at once, then hands the result to listener; when the listener returns
     * false the loader shows the image (or the placeholder on failure) itself. attempts is how
     * many times a download is tried.
     */
    public void loadImage(ImageRequestListener listener, String url, ImageView target, boolean isFromNet,
                          Drawable placeholder, int attempts) {
        load(listener, url, target, isFromNet, placeholder, attempts, null);
    }

    /** Empties the memory cache and, unless memoryOnly, deletes the downloaded files. */
    public void clearCache(Context context, boolean memoryOnly) {
        memoryCache.evictAll();
        if (!memoryOnly) {
            File[] files = cacheDir(context).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private void load(final ImageRequestListener listener, final String url, final ImageView target,
                      final boolean isFromNet, final Drawable placeholder, final int attempts, final String tag) {
        if (target == null) {
            return;
        }
        if (placeholder != null) {
            target.setImageDrawable(placeholder);
        }
        synchronized (targets) {
            targets.put(target, url);
        }
        final Context context = target.getContext().getApplicationContext();
        final int width = target.getWidth();
        final int height = target.getHeight();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Bitmap bitmap = null;
                if (url != null && url.length() > 0) {
                    file = isFromNet ? new File(cacheDir(context), md5(url)) : new File(url);
                    bitmap = memoryCache.get(url);
                    if (bitmap == null) {
                        if (isFromNet && !file.exists()) {
                            for (int i = 0; i < Math.max(1, attempts) && !download(url, file); i++) {
                                Logger.d((tag == null ? "ImageLoader" : tag) + ": download failed " + url);
                            }
                        }
                        bitmap = file.exists() ? decode(file, width, height, context) : null;
                        if (bitmap != null) {
                            memoryCache.put(url, bitmap);
                        }
                    }
                }
                Logger.d((tag == null ? "ImageLoader" : tag) + (bitmap == null ? ": failed " : ": loaded ") + url);
                deliver(listener, url, target, file, bitmap, placeholder);
            }
        });
    }

    private void deliver(final ImageRequestListener listener, final String url, final ImageView target,
                         final File file, final Bitmap bitmap, final Drawable placeholder) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (targets) {
                    if (url == null ? targets.get(target) != null : !url.equals(targets.get(target))) {
                        return;
                    }
                    targets.remove(target);
                }
                if (bitmap != null) {
                    if (listener == null || !listener.onResourceReady(file.getAbsolutePath(), bitmap)) {
                        target.setImageBitmap(bitmap);
                    }
                } else if ((listener == null || !listener.onLoadFailed(placeholder)) && placeholder != null) {
                    target.setImageDrawable(placeholder);
                }
            }
        });
    }

    /** Downloads url into file through a temporary file; false on any failure. */
    private static boolean download(String url, File file) {
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            Logger.e("ImageLoader: " + e);
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Decodes the file scaled down to about the view's size (the screen's when not laid out). */
    private static Bitmap decode(File file, int width, int height, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int reqWidth = width > 0 ? width : metrics.widthPixels;
        int reqHeight = height > 0 ? height : metrics.heightPixels;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static File cacheDir(Context context) {
        File base = null;
        if (Build.VERSION.SDK_INT >= 29) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        return new File(base != null ? base : context.getCacheDir(), Constants.LOG_PIC_PATH);
    }

    private static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
