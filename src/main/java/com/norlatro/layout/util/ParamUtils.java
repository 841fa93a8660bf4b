package com.norlatro.layout.util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class ParamUtils {

    /**
     * A query string "?k1=v1&k2=v2" from the list: a Map item gives its entries (values URL-encoded),
     * any other item is taken as a ready "k=v" text. An empty list gives "".
     */
    public static String buildQuery(ArrayList params) {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Object item : params) {
            if (item instanceof Map) {
                for (Object o : ((Map) item).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    append(query, entry.getKey() + "=" + encode(String.valueOf(entry.getValue())));
                }
            } else if (item != null) {
                append(query, item.toString());
            }
        }
        return query.toString();
    }

    private static void append(StringBuilder query, String pair) {
        query.append(query.length() == 0 ? "?" : "&").append(pair);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
