/*
 * Holds the role details a game reports (submit type, server id and name, role name, id, level,
 * creation time and extra JSON text) with getters, setters and a readable toString. Values are
 * stored as given: nothing parses otherJsonData or checks roleCreateTime, and both ints start at
 * 0.
 */
package com.dranolix.gamesdk.model.params;

/**
 * 角色信息上传参数 <br>
 */
public class OUniRoleInfo {

    /**
     * 提交类型
     */
    private int     submitType;
    /**
     * 服务器标号
     */
    private String  serviceId;
    /**
     * 服务器名称
     */
    private String  serviceName;
    /**
     * 角色名称
     */
    private String  rolename;
    /**
     * 角色ID
     */
    private String  roleId;
    /**
     * 角色等级
     */
    private int     roleLevel;
    /**
     * 角色创建时间
     */
    private String  roleCreateTime;
    /**
     * 其它信息（JSON格式）
     */
    private String  otherJsonData;

    public String getOtherJsonData() {
        return otherJsonData;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRolename() {
        return rolename;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Any int is accepted, including zero or negative levels.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    /**
     * Lists every field in declaration order as name=value. Strings are wrapped in single quotes
     * and ints are not, so a null string prints as 'null'. For submitType 1, roleId "r7" and
     * roleLevel 3, the output contains submitType=1, roleId='r7' and roleLevel=3.
     */
    @Override
    public String toString() {
        return "OUniRoleInfo{" +
                "submitType=" + submitType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", rolename='" + rolename + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", otherJsonData='" + otherJsonData + '\'' +
                '}';
    }
}
