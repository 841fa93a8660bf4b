/*
 * Keeps string settings in a HashMap keyed by name. The map constructor copies each entry through
 * put and ignores a null map, getString and getInt read values back, and toString prints one
 * key=value pair per line.
 */
package com.dranolix.gamesdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件配置信息 <br>
 */
public class SDKConfigData {

    private HashMap<String, String> configs = new HashMap<>();

    public SDKConfigData() {
    }

    public SDKConfigData(Map<String, String> map) {
        this();
        if (map != null) {
            for (String key : map.keySet()) {
                this.put(key, map.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /**
     * Returns the live map, not a copy, so changes made through it show up in this object.
     */
    public HashMap<String, String> getConfigs() {
        return configs;
    }

    /**
     * A missing key makes getString return null, and parseInt then throws NumberFormatException,
     * as it does for any non-numeric value.
     */
    public Integer getInt(String key) {
        return Integer.parseInt(getString(key));
    }

    public String getString(String key) {
        if (configs.containsKey(key)) {
            return configs.get(key);
        }
        return null;
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public void remove(String key) {
        configs.remove(key);
    }

    public void setConfigs(HashMap<String, String> configs) {
        this.configs = configs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : configs.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(configs.get(key));
            sb.append("\n");
        }
        return sb.toString();
    }
}
