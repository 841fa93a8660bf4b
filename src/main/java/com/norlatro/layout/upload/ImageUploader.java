/*
 * Compresses a bitmap to JPEG on a background thread and PUTs it to a bucket URL built from
 * UserSession's bucket and endpoint. The request is signed with an HMAC-SHA1 over method, content
 * type, date and resource path. doInBackground returns either the generated file name or the
 * failure text, and onPostExecute passes that string unchanged to the callback on the main thread.
 */
package com.norlatro.layout.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.data.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 图片上传：puts the bitmap as a JPEG into the OSS bucket of the server config
 * (CloudPhoto/image_NAME.jpeg, signed with its access key) and reports code 1 with NAME, or code 1
 * with "Upload Fail". Uses http when RuntimeConfig.serverMode is 2, like the interface addresses.
 */
public class ImageUploader extends AsyncTask<Void, Void, String> {

    private static final String UPLOAD_FAIL = "Upload Fail";

    private final Bitmap bitmap;
    private final ActionCallBack callback;

    public ImageUploader(Context context, Bitmap bitmap, ActionCallBack callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    /** AsyncTask runs no onPostExecute after cancel. */
    public void cancelUpload() {
        cancel(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Quality 80 of 100. The whole JPEG is held in memory because
            // setFixedLengthStreamingMode needs its exact length before any byte is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            byte[] data = jpeg.toByteArray();
            // Milliseconds plus a random suffix from 0 to 9999, e.g. 1234567890123_42, so two
            // uploads in the same millisecond rarely share a key.
            String fileName = System.currentTimeMillis() + "_" + new Random().nextInt(10000);
            String bucket = UserSession.getBucket();
            String key = "CloudPhoto/image_" + fileName + ".jpeg";
            String scheme = RuntimeConfig.serverMode == 2 ? "http://" : "https://";
            URL url = new URL(scheme + bucket + "." + UserSession.getEndPoint() + "/" + key);

            // An English day and month in GMT; this one string goes into both the Date header and
            // the signed text, and the two must match.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String contentType = "image/jpeg";
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(UserSession.getSerectKey().getBytes("UTF-8"), "HmacSHA1"));
            // Method, an empty Content-MD5 line, content type, date, then /bucket/key; each value
            // must equal what is sent, or the server's signature check fails.
            String toSign = "PUT\n\n" + contentType + "\n" + date + "\n/" + bucket + "/" + key;
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("PUT");
                conn.setDoOutput(true);
                conn.setRequestProperty("Date", date);
                conn.setRequestProperty("Content-Type", contentType);
                conn.setRequestProperty("Authorization", "OSS " + UserSession.getAccesKey() + ":" + signature);
                // Sends exactly data.length bytes without the connection buffering the body a
                // second time.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
                // Only status 200 counts as success; any other status, other 2xx codes included,
                // reports the failure text.
                return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? fileName : UPLOAD_FAIL;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Compression, signing and network errors all end in the same failure text.
            e.printStackTrace();
            return UPLOAD_FAIL;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With a null callback the upload still runs, and its result is dropped.
        if (callback != null) {
            callback.onActionResult(1, result);
        }
    }
}
