/*
 * Pairs a user name with a selection marker kept as a String, not a boolean; the only constructor
 * needs both values.
 */
package com.norlatro.layout.bean;

public class UserName {
    private String username;
    private String isSelect;


    public UserName(String username, String isSelect) {
        this.username = username;
        this.isSelect = isSelect;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getUsername() {
        return username;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
