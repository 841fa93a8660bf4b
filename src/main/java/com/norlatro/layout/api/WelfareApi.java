/*
 * Lists the welfare centre's server calls as static methods. They differ only in their path under
 * welfare/ and the form fields they pass, and all of them go through the private post. The rebate
 * gear and issue calls wrap a request-body object into one JSON string under the key "body", while
 * the others send each argument as its own field. No method keeps state or looks at the reply, so
 * errors reach the caller only as the IOException from HttpHelper or through the caller's own Type
 * parsing.
 */
package com.norlatro.layout.api;

import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.constant.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * The welfare centre's interface: each method posts its form to AppConstants.getApiBaseUrl() + its
 * path and returns the reply parsed into the Type given.
 */
public class WelfareApi {

    /**
     * The base URL is read from AppConstants on every call rather than cached, so a change to it
     * applies from the next request on. Every caller here passes keyValues as name, value pairs in
     * that order.
     */
    private static <T> T post(String path, Type type, Object... keyValues) throws IOException {
        return HttpHelper.post(AppConstants.getApiBaseUrl(), path, type, keyValues);
    }

    /** One page of the welfare list for the user named by key. */
    public static <T> T requestWelfareCenter(Type type, String key, int page, int pageSize) throws IOException {
        return post("welfare/list", type, "key", key, "page", page, "pageSize", pageSize);
    }

    public static <T> T getRebateDetail(Type type, int grantId) throws IOException {
        return post("welfare/rebate_detail", type, "grantId", grantId);
    }

    public static <T> T getRebateGearList(Type type, RebateGearListRequestBody body) throws IOException, JSONException {
        // Besides post, toJsonString() on the body is the only call here, so it is the only source
        // of the checked JSONException declared. The whole body travels as one string value.
        return post("welfare/rebate_gears", type, "body", body.toJsonString());
    }

    public static <T> T getRebateIssueList(Type type, RebateIssueListRequestBody body) throws IOException, JSONException {
        return post("welfare/rebate_issues", type, "body", body.toJsonString());
    }

    public static <T> T getRebateTitleList(Type type, int titleType, int page, int pageSize) throws IOException {
        // The Java parameter titleType is sent under the form key "type".
        return post("welfare/titles", type, "type", titleType, "page", page, "pageSize", pageSize);
    }

    public static <T> T applyTitle(Type type, String titleName, String roleId, int titleType, String serverId, int firefly) throws IOException {
        return post("welfare/apply_title", type, "titleName", titleName, "roleId", roleId, "titleType", titleType,
                "serverId", serverId, "firefly", firefly);
    }

    public static <T> T getCustomizeTitleList(Type type, int pageNo, int pageSize, String gameAppId, String zoneName, String zoneId,
                                              int subTypeCode, int statusCode) throws IOException {
        return post("welfare/custom_titles", type, "pageNo", pageNo, "pageSize", pageSize, "gameAppId", gameAppId,
                "zoneName", zoneName, "zoneId", zoneId, "subTypeCode", subTypeCode, "statusCode", statusCode);
    }

    public static <T> T getPropSelectList(Type type, int id) throws IOException {
        return post("welfare/props", type, "id", id);
    }

    public static <T> T submitPropSelfApply(Type type, int prescriptionId, JSONArray awards, String serverId, String roleId) throws IOException {
        // awards is passed as the JSONArray object itself, not turned into a string as the rebate
        // bodies are, so its encoding is left to HttpHelper.post.
        return post("welfare/apply_props", type, "prescriptionId", prescriptionId, "awards", awards, "serverId", serverId,
                "roleId", roleId);
    }

    public static <T> T queryFailPublic(Type type, int activityId, String roleId, String serverId) throws IOException {
        return post("welfare/fail_info", type, "activityId", activityId, "roleId", roleId, "serverId", serverId);
    }

    public static <T> T oneKeyRepublish(Type type, String roleId, int prescriptionBelongsTo, String serverId) throws IOException {
        return post("welfare/republish", type, "roleId", roleId, "prescriptionBelongsTo", prescriptionBelongsTo, "serverId", serverId);
    }

    /** Server-name application: the role, its user, the name applied for, the gear and the server. */
    public static <T> T applyServerName(Type type, String roleId, String userName, String serverName, int gearId, String serverId) throws IOException {
        return post("welfare/apply_server_name", type, "roleId", roleId, "userName", userName, "serverName", serverName,
                "gearId", gearId, "serverId", serverId);
    }

    public static <T> T getServiceNameList(Type type, String serviceName, String serverId, int listType, String activityName,
                                           int page, int pageSize) throws IOException {
        // listType goes out under the key "type". This list pages with page and pageSize, while
        // getCustomizeTitleList uses pageNo.
        return post("welfare/server_names", type, "serviceName", serviceName, "serverId", serverId, "type", listType,
                "activityName", activityName, "page", page, "pageSize", pageSize);
    }

    public static <T> T claimActivationCode(Type type, String appId) throws IOException {
        return post("welfare/activation_code", type, "appId", appId);
    }
}
