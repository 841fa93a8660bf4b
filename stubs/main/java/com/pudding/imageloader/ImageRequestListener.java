/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Told how an image load ended, on the main thread. Returning true means the listener showed it. */
public interface ImageRequestListener {

    /** The load failed; placeholder is the drawable the caller gave. */
    boolean onLoadFailed(Drawable placeholder);

    /** The image is ready: localPath is its file in the disk cache. */
    boolean onResourceReady(String localPath, Bitmap resource);
}
