/*
 * Describes one voucher as Gson reads it from JSON, where SerializedName ties each field to its
 * key. The amount, minimum spend, validity times and usage state become ints, and the type name,
 * sid and key become strings. Getters and setters only copy values. Nothing here compares times,
 * checks the minimum spend or works out whether the voucher can be used. Serializable lets an
 * instance be passed whole as one object.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherInfo implements Serializable {
    //优惠券ID
    @SerializedName("type_id")
    private int typeId;
    //优惠券名称
    @SerializedName("type_name")
    private String typeName;
    //分类ID
    @SerializedName("type_pid")
    private int typePid;
    //游戏ID
    @SerializedName("type_sid")
    private String typeSid;
    //开始时间
    @SerializedName("type_stime")
    private int typeStime;
    //过期时间
    @SerializedName("type_etime")
    private int typeEtime;
    //优惠券额度
    @SerializedName("type_amount")
    private int typeAmount;
    //最小使用价格
    @SerializedName("type_Minimum")
    private int typeMinimum;
    //使用时间
    @SerializedName("voucher_useTime")
    private int voucherUseTime;
    //使用状态
    @SerializedName("voucher_status")
    private int voucherStatus;
    //是否使用
    @SerializedName("using")
    private int using;
    //优惠券Key值
    @SerializedName("voucher_key")
    private String voucherKey;
    //Adapter区分类型
    private int mAdapterType;

    /**
     * Gson can use this no-argument constructor to create an instance before filling fields; any
     * key missing from the JSON leaves its int at 0 and its string at null.
     */
    public VoucherInfo() {
        super();
    }

    /**
     * This is the only field with no SerializedName; it stays 0 unless setAdapterType is called or
     * the JSON carries a key spelled exactly mAdapterType.
     */
    public int getAdapterType() {
        return mAdapterType;
    }

    public int getTypeAmount() {
        return typeAmount;
    }

    /**
     * Start and end times are plain ints with no unit conversion or range check, and a JSON number
     * beyond 2147483647 fails Gson's int conversion instead of being stored.
     */
    public int getTypeEtime() {
        return typeEtime;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * The JSON key is type_Minimum with a capital M. Gson matches keys by exact spelling, so
     * type_minimum would leave this at 0.
     */
    public int getTypeMinimum() {
        return typeMinimum;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypePid() {
        return typePid;
    }

    public String getTypeSid() {
        return typeSid;
    }

    public int getTypeStime() {
        return typeStime;
    }

    /**
     * using and voucherStatus come from different keys and are stored separately; nothing here
     * keeps the two consistent.
     */
    public int getUsing() {
        return using;
    }

    public String getVoucherKey() {
        return voucherKey;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    /**
     * Mapped from voucher_useTime, whose key has a capital T, so spelling must match exactly.
     */
    public int getVoucherUseTime() {
        return voucherUseTime;
    }

    public void setAdapterType(int adapterType) {
        mAdapterType = adapterType;
    }

    public void setTypeAmount(int typeAmount) {
        this.typeAmount = typeAmount;
    }

    public void setTypeEtime(int typeEtime) {
        this.typeEtime = typeEtime;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeMinimum(int typeMinimum) {
        this.typeMinimum = typeMinimum;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypePid(int typePid) {
        this.typePid = typePid;
    }

    public void setTypeSid(String typeSid) {
        this.typeSid = typeSid;
    }

    public void setTypeStime(int typeStime) {
        this.typeStime = typeStime;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public void setVoucherUseTime(int voucherUseTime) {
        this.voucherUseTime = voucherUseTime;
    }
}
