package com.norlatro.layout.api;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Online-rate reports: the caller gives the report address and the encoded form; the reply is
 * parsed into the Type given.
 */
public class ReportApi {

    public static <T> T reportOnline(Type type, String url, String postString) throws IOException {
        return HttpHelper.postBody(url, postString, type);
    }

    public static <T> T reportStatus(Type type, String url, String postString) throws IOException {
        return HttpHelper.postBody(url, postString, type);
    }
}
