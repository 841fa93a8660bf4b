/*
 * Checks hostnames by passing every call to the platform's default HttpsURLConnection verifier,
 * which is captured once when the class loads.
 */
package com.norlatro.layout.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier{
    // 系统默认的主机名校验，在本类首次加载时获取
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return DEFAULT_VERIFIER.verify(hostname, sslSession);
    }
}
