/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding;

public class Constants {
    /** Folder (under the app's files or cache dir) of the image loader's disk cache. */
    public static String LOG_PIC_PATH = "PuddingImageCache";
}
