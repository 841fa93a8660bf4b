package com.norlatro.layout.api;

import com.norlatro.layout.constant.AppConstants;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The service centre's interface: config, feedback submit, records and details. Each method posts
 * its form to AppConstants.getApiBaseUrl() + its path and returns the reply parsed into the Type given.
 */
public class ServiceCenterApi {

    private static <T> T post(String path, Type type, Object... keyValues) throws IOException {
        return HttpHelper.post(AppConstants.getApiBaseUrl(), path, type, keyValues);
    }

    public static <T> T getServiceCenter(Type type) throws IOException {
        return post("service/config", type);
    }

    /** Feedback: problem type 1-6, text, uploaded picture URLs, and the server, role and e-mail the user entered. */
    public static <T> T submitQuestion(Type type, int problemType, String content, List<String> picUrls, String serverName,
                                       String roleName, String email) throws IOException {
        return post("service/feedback", type, "problemType", problemType, "content", content,
                "picUrls", picUrls == null ? null : HttpHelper.toJson(picUrls), "serverName", serverName, "roleName", roleName,
                "email", email);
    }

    public static <T> T getFeedbackRecords(Type type, int page, int pageSize, int complaint, int consult) throws IOException {
        return post("service/records", type, "page", page, "pageSize", pageSize, "complaint", complaint, "consult", consult);
    }

    public static <T> T getFeedbackDetails(Type type, int feedbackId) throws IOException {
        return post("service/detail", type, "feedbackId", feedbackId);
    }
}
