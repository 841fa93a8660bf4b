/*
 * Role record with id, name, server name and server number, all as Strings, whose toString joins
 * the server name and role name.
 */
package com.norlatro.layout.bean.welfare;

public class WelfareRoleItemBean {
    private  String  role_id;
    private String  role_name;
    private String  server_name;

    public String getServer_num() {
        return server_num;
    }

    public void setServer_num(String server_num) {
        this.server_num = server_num;
    }

    private String  server_num;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        // Example: server_name "S1" and role_name "Hero" give "S1-Hero"; a null field prints as
        // "null" through string concatenation.
        return server_name+"-"+role_name;
    }
}
