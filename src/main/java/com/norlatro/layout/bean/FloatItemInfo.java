/*
 * Describes one entry in the floating menu returned by the UI endpoint, with Gson names mapping
 * snake_case keys onto the fields. The TYPE_ constants are Strings, so matching them against the
 * String moduleType needs equals rather than ==. position is the only int field and the only field
 * without an explicit key.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 记录返回UI接口中的各个目录
 *
 */
public class FloatItemInfo implements Serializable {

    //记录页面各个功能的type标识类型
    public static final String TYPE_GIFT = "3";
    /**
     * The codes run from 2 to 9 with no 1, and each is distinct; a moduleType outside this set
     * matches none of them.
     */
    public static final String TYPE_INTEGRAL = "4";
    public static final String TYPE_CUSTOM = "8";
    public static final String TYPE_PERSONAL = "5";
    public static final String TYPE_SERVICE = "6";
    public static final String TYPE_ZQ = "2";
    public static final String TYPE_ZX = "7";
    public static final String TYPE_WELFARE = "9";//福利中心

    /**
     * The annotation repeats the field name, so renaming the Java field leaves the JSON key dotTag
     * unchanged.
     */
    @SerializedName("dotTag")
    private String dotTag;

    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * Filled from icon_2_url, a second icon URL kept beside iconUrl.
     */
    @SerializedName("icon_2_url")
    private String iconUrlFalse;
    @SerializedName("module_name")
    private String moduleName;
    @SerializedName("module_type")
    private String moduleType;

    @SerializedName("link_url")
    private String linkUrl;
    /**
     * This field is not annotated, so Gson reads the key position and leaves 0 if it is absent.
     */
    private int position;
    @SerializedName("information")
    private String information;
    @SerializedName("zone")
    private String zone;
    /**
     * integral and weight arrive as strings. Parse them before any arithmetic or ordering, since
     * as strings "10" sorts before "9".
     */
    @SerializedName("integral")
    private String integral;
    @SerializedName("weight")
    private String weight;

    public String getDotTag() {
        return dotTag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlFalse() {
        return iconUrlFalse;
    }

    public String getInformation() {
        return information;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleType() {
        return moduleType;
    }

    public int getPosition() {
        return position;
    }

    public String getWeight() {
        return weight;
    }

    public String getZone() {
        return zone;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlFalse(String iconUrlFalse) {
        this.iconUrlFalse = iconUrlFalse;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
