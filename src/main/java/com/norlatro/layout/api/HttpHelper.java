package com.norlatro.layout.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.constant.AppConstants;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.util.StreamUtils;
import com.norlatro.layout.util.TrustAllHostnameVerifier;
import com.norlatro.layout.util.TrustAllTrustManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The one HTTP path of the SDK's clients: POSTs form parameters over HttpURLConnection and parses
 * the JSON reply with Gson into the Type the caller gives. A transport failure, a status other than
 * 200 or an unreadable reply throws IOException; the tasks turn it into their own messages.
 */
public class HttpHelper {

    private static final Gson GSON = new Gson();
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Posts keyValues (name, value, name, value ...; null values are left out) plus the common
     * parameters to baseUrl + path.
     */
    public static <T> T post(String baseUrl, String path, Type type, Object... keyValues) throws IOException {
        StringBuilder body = new StringBuilder();
        appendCommon(body);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            append(body, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return postBody(baseUrl + path, body.toString(), type);
    }

    /**
     * Posts an already encoded body to a full url.
     */
    public static <T> T postBody(String url, String body, Type type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn instanceof HttpsURLConnection) {
                useTrustManagers((HttpsURLConnection) conn);
            }
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            String text = StreamUtils.readString(conn.getInputStream());
            try {
                T result = GSON.fromJson(text, type);
                if (result == null) {
                    throw new IOException("empty reply from " + url);
                }
                return result;
            } catch (JsonParseException e) {
                throw new IOException("unreadable reply from " + url, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** JSON text of an object sent as one form value. */
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    // Channel, package and device go with every request, and the logged-in user's token when there is one.
    private static void appendCommon(StringBuilder body) {
        append(body, "channelCode", AppConstants.appChannelCode);
        append(body, "packageName", AppConstants.PACKAGE_NAME);
        append(body, "deviceId", AppConstants.deviceId);
        UserInfo user = UserSession.getUserInfo();
        if (user != null) {
            append(body, "sessionToken", user.getToken());
        }
    }

    private static void append(StringBuilder body, String name, Object value) {
        if (value == null) {
            return;
        }
        try {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void useTrustManagers(HttpsURLConnection conn) throws IOException {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new TrustAllTrustManager()}, null);
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            conn.setHostnameVerifier(new TrustAllHostnameVerifier());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
