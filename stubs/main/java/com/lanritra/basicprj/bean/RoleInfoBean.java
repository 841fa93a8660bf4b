/*
 * Stand-in for the host channel framework (com.lanritra.basicprj) that loads channel plug-ins; the real one is not
 * served by any registry. Only the members the plug-in calls.
 */
package com.lanritra.basicprj.bean;

/** The game's role, as the host hands it to the plug-in. */
public class RoleInfoBean {
    private String role_name;
    private String role_id;
    private int role_level;
    private String server_id;
    private String server_name;

    public RoleInfoBean(String role_id, String role_name, int role_level, String server_id, String server_name) {
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.server_id = server_id;
        this.server_name = server_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public int getRole_level() {
        return role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }
}
