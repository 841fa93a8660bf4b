package com.norlatro.layout.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.norlatro.layout.constant.AppConstants;

/**
 * The settings every SDK web page uses, and the cookie of the logged-in account.
 */
public class WebSettingsHelper {

    /** Scripts (the pages call the "obj" bridges), storage, the asset error page, fit to width, no zoom. */
    public static void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /** Sets the cookie ("name=value") for the API host; null clears every cookie (another account logged in). */
    public static void setCookie(Context context, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (TextUtils.isEmpty(cookie)) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(AppConstants.getApiBaseUrl(), cookie);
        }
        cookieManager.flush();
    }
}
