package com.norlatro.layout.util.crypto;

import android.util.Base64;

/**
 * base64Decode is the plain Base64 decoding the Alipay order info needs. The four AES methods
 * serve only data/CryptoUtils, which nothing in the SDK calls; their key material is hidden in the
 * code, and this build does not decode it, so they refuse.
 */
public class AesHelper {

    public static byte[] base64Decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encryptData(String text) {
        throw unavailable();
    }

    public static String decryptData(String text) {
        throw unavailable();
    }

    public static String encryptAes(String text) {
        throw unavailable();
    }

    public static String decryptAes(String text) {
        throw unavailable();
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("AES with the SDK's hidden key is not part of this build");
    }
}
