/*
 * Collects the paging, filter and identity values of a rebate issue list request and serialises
 * them to JSON text. The setters fill the nine fields, and toJsonString then copies them all into
 * a new JSONObject. Values are copied at call time, so later changes need another call.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateIssueListRequestBody {
    private int currentPage;

    private int gearId;

    private int issueStatus;

    private String originalGamePid;

    private int pageSize;

    private String platId;

    private String playerAccount;

    private String roleId;

    private String serverId;

    public RebateIssueListRequestBody() {

    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getGearId() {
        return gearId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPlatId() {
        return platId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Each call starts from an empty JSONObject. gearId, issueStatus, currentPage and pageSize are
     * written as JSON numbers and are 0 unless set, so a request that never sets issueStatus sends
     * "issueStatus":0.
     */
    public String toJsonString() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // Putting a null string removes the key in org.json, so roleId, serverId, platId,
        // playerAccount or originalGamePid left unset do not appear in the text at all.
        jsonObject.put("roleId", this.roleId);
        jsonObject.put("pageSize", this.pageSize);
        jsonObject.put("gearId", this.gearId);
        jsonObject.put("serverId", this.serverId);
        jsonObject.put("issueStatus", this.issueStatus);
        jsonObject.put("platId", this.platId);
        jsonObject.put("playerAccount", this.playerAccount);
        jsonObject.put("currentPage", this.currentPage);
        jsonObject.put("originalGamePid", this.originalGamePid);

        return jsonObject.toString();
    }
}
