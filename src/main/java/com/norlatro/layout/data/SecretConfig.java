/*
 * Holds one string constant that CryptoUtils.loadSecretKey uses as the middle part of its key.
 */
package com.norlatro.layout.data;

public class SecretConfig {

    public static String encryptedPayload = "nGdo09uBX07W02h+RuwoOtdanp1LMQmUub4iVWra1Xw7d1qRxbPIJyXmPS+Bky/DSmHbN3KX6S5+0BhkPvsm0Gy5brzC5WCLDo8I3Sb4Zi7ES5mMqhKHAiX9dN5ALdRBf9548yNod/BvCC";

}
