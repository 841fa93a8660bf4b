/*
 * Holds an integer type and a name as one plugin entry; the empty constructor leaves type at 0 and
 * name null until the setters fill them.
 */
package com.dranolix.gamesdk.model;

/**
 * 插件配置信息 <br>
 */
public class PlugnConfig {

    private int     type;
    private String  plugnName;

    public PlugnConfig() {
    }

    public PlugnConfig(int type, String plugnName) {
        this.type = type;
        this.plugnName = plugnName;
    }

    public String getPlugnName() {
        return plugnName;
    }

    public int getType() {
        return type;
    }

    public void setPlugnName(String plugnName) {
        this.plugnName = plugnName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
