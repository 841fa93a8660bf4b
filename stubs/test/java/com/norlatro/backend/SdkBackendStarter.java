/*
 * Test-side starter of the backend stand-in (SdkBackend): starts it and points the SDK at it the
 * way a run does, with the existing "use http" setting (RuntimeConfig.serverMode = 2) and the JVM's
 * http.proxyHost/http.proxyPort, so every request to the configured hosts lands on the stand-in.
 * Nothing in the product names a local address.
 */
package com.norlatro.backend;

import com.norlatro.layout.constant.RuntimeConfig;

import java.io.IOException;

public class SdkBackendStarter {

    public static SdkBackend start() throws IOException {
        SdkBackend backend = SdkBackend.start();
        pointAt(backend);
        return backend;
    }

    /**
     * Points the SDK at this stand-in. The proxy setting is the JVM's, shared by every Robolectric sandbox of a test
     * run, while each sandbox has its own stand-in: a test points it at its own before it runs.
     */
    public static void pointAt(SdkBackend backend) {
        RuntimeConfig.serverMode = 2;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }
}
