package com.norlatro.layout.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils {

    /** "scheme://host[:port]" of the URL (what pages are sent as Referer); "" when it has none. */
    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost())) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }

    /** A link that starts the Alipay app: the alipay(s) scheme or its platformapi/startapp path. */
    public static boolean isAlipayUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.startsWith("alipays:") || lower.startsWith("alipay:") || lower.contains("platformapi/startapp");
    }

    /** An Android intent: link. */
    public static boolean isIntentUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).startsWith("intent:");
    }
}
