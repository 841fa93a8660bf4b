/*
 * Turns a hex string into plain text. decryptAndDecode decodes the hex to bytes, decrypts them
 * with DES in CBC mode with PKCS5 padding, and URL-decodes the result as UTF-8. The UTF-8 bytes of
 * the one key string serve as both the DES key and the initialisation vector.
 */
package com.norlatro.layout.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtils {

    private static byte[] hexToBytes(String hexString) {
        // Two hex digits make one byte, so "0aff" gives {0x0A, (byte) 0xFF}. Because length / 2
        // rounds down, an odd trailing digit is dropped, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
    public static String decryptAndDecode(String fromApi)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String key = "YOUR_KEY";
        String dec = DesUtils.desDecrypt(fromApi, key);

        // Turns "+" into a space and "%xx" sequences into UTF-8 characters, so "a%20b" becomes "a
        // b".
        return URLDecoder.decode(dec, "utf-8");
    }

    private static String desDecrypt(String hexString, String secretKey)
            throws InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytesrc = hexToBytes(hexString);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec reads the first 8 key bytes and throws InvalidKeyException when there are
        // fewer.
        DESKeySpec desKeySpec = new DESKeySpec(secretKey.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey2 = keyFactory.generateSecret(desKeySpec);
        // DES/CBC needs an 8-byte IV, so cipher.init throws InvalidAlgorithmParameterException for
        // any other key length.
        IvParameterSpec iv = new IvParameterSpec(secretKey.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKey2, iv);
        byte[] retByte = cipher.doFinal(bytesrc);
        // Decodes with the platform default charset.
        return new String(retByte);
    }

}
