/*
 * Gathers the paging and identity values of a rebate gear list request and turns them into JSON
 * text. Callers fill the eight fields through the setters and then call toJsonString, which reads
 * the fields as they are at that moment. Setter calls made after that do not change a string
 * already produced.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateGearListRequestBody {
    private int activeId;

    private int currentPage;

    private String originalGamePid;

    private int pageSize;

    private String platId;

    private String playerAccount;

    private String roleId;

    private String serverId;

    public RebateGearListRequestBody() {

    }

    public int getActiveId() {
        return activeId;
    }

    public int getCurrentPage() {
        return currentPage;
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

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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
     * Each call builds a new JSONObject, so the result shows the current field values. The int
     * fields are written as JSON numbers and are 0 if never set; with pageSize 20 and currentPage
     * 1, the text carries "pageSize":20 and "currentPage":1.
     */
    public String toJsonString() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // org.json removes a key when its value is null, so any string field that was never set is
        // left out of the output rather than written as null.
        jsonObject.put("platId", this.platId);
        jsonObject.put("roleId", this.roleId);
        jsonObject.put("playerAccount", this.playerAccount);
        jsonObject.put("activeId", this.activeId);
        jsonObject.put("serverId", this.serverId);
        jsonObject.put("originalGamePid", this.originalGamePid);
        jsonObject.put("currentPage", this.currentPage);
        jsonObject.put("pageSize", this.pageSize);

        return jsonObject.toString();
    }
}
