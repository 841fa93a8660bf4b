/*
 * Gathers RSA signing and AES helpers for the data layer. signWithRsa parses a Base64 PKCS#8
 * private key from a string through loadPrivateKey, signs the UTF-8 bytes of the data with SHA-256
 * RSA, and returns Base64 text, or null on any failure. The four AES methods pass the text
 * straight to AesHelper and do not use their Context argument. loadSecretKey joins three parts in
 * a fixed order: a raw resource, SecretConfig.encryptedPayload and a DES-decoded value.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.util.Base64;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.util.DesUtils;
import com.norlatro.layout.util.FileUtils;
import com.norlatro.layout.util.StreamUtils;
import com.norlatro.layout.util.crypto.AesHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils {

    /**
     * A null stream returns null instead of throwing. Otherwise the whole stream is read as text
     * and Base64-decoded. Those bytes must be a PKCS#8 RSA key, or generatePrivate throws
     * InvalidKeySpecException.
     */
    public static PrivateKey loadPrivateKey(InputStream inputStream) throws IOException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        if (inputStream == null) {
            return null;
        }
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // 把key切出来
        String keyContent = StreamUtils.readString(inputStream);
        // 还原key对象
        byte[] decodedBytes = Base64.decode(keyContent, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedBytes);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        return privateKey;
    }

    public static String signWithRsa(String data, String privateKey) {
        try {
            // The key text is Base64, which is plain ASCII, so the charset used by getBytes does
            // not change the bytes.
            PrivateKey privateKeyObject = loadPrivateKey(new ByteArrayInputStream(privateKey.getBytes()));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(privateKeyObject);
            signature.update(data.getBytes("UTF-8"));
            // Base64.DEFAULT wraps lines and ends with a newline, so the result is multi-line
            // text. For example, a 2048-bit key gives 256 signature bytes, which encode to 344
            // characters before line breaks.
            byte[] signedBytes = signature.sign();
            String signedBytesString = new String(Base64.encode(signedBytes, Base64.DEFAULT));
            return signedBytesString;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Only the text reaches AesHelper; the context is accepted but not used, as in the three
     * methods below.
     */
    public static String encryptData(String text, Context context) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return AesHelper.encryptData(text);
    }

    public static String decryptData(String text, Context context) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return AesHelper.decryptData(text);
    }

    public static String encryptAes(String text, Context context) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return AesHelper.encryptAes(text);
    }

    public static String decryptAes(String text, Context context) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return AesHelper.decryptAes(text);
    }

    /**
     * Returns null if the resource cannot be opened or read, or if the DES decode throws.
     * Otherwise it returns the three parts joined with no separator.
     */
    public static String loadSecretKey(Context context) {
        String secretKey = null;
        String localKey = "mixsdk_axx";
        try {
            // Looks up the raw resource by name through ReflectResource, not through a generated
            // resource id.
            InputStream is = ReflectResource.getInstance(context).openRawResource(localKey);
            String secretKeyLocal = StreamUtils.readString(is);
            String secretKeyServer = SecretConfig.encryptedPayload;
            String secretKeyServerDecrypt = DesUtils.decryptAndDecode("1df9baec19ff9fdc50799eb87b9964436a17fb18518b8d43bd64fb9ea32df4de");
            // The order matters: local resource text, then the stored payload, then the decoded
            // value. Reordering the parts gives a different key string.
            secretKey = secretKeyLocal + secretKeyServer + secretKeyServerDecrypt;
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return secretKey;
    }
}
