/*
 * Describes one voucher: identifiers, name, amount, key, validity times, a minimum, usage details
 * and two status fields, plus a selection marker. Nearly every value is a String, so whoever uses
 * the amount, times or minimum must parse them. A copy constructor duplicates the descriptive
 * fields, but there is no clone or toString, so printing an instance shows only the default class
 * name and hash.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * @Description: 代金券
 */
public class PayVoucher implements Serializable{
    private String type_id;
    private String type_pid;
    private String type_name;
    /**
     * Kept as text rather than a number. A caller comparing it with a price must parse it and cope
     * with null or malformed input.
     */
    private String type_amount;
    private String voucher_key;
    private String using;
    /**
     * The start and end times stay as text, and no format or ordering between them is checked
     * here.
     */
    private String type_stime;
    private String type_etime;
    private String type_Minimum;
    private String voucher_useTime;
    private String type_sid;
    private String voucher_use_status;
    private String voucher_pInfo;
    /**
     * The selection marker is "0" for every new object, including copies made by the copy
     * constructor.
     */
    private String isSelect="0";
    /**
     * This int is distinct from the String voucher_use_status. It defaults to 0 and changes only
     * through its setter.
     */
    private int voucher_status;

    public PayVoucher(){

    }

    /**
     * Copies thirteen of the fifteen fields and leaves out isSelect and voucher_status. A copy of
     * a voucher with voucher_status 2 and isSelect "1" therefore has 0 and "0". A null argument
     * throws NullPointerException.
     */
    public PayVoucher(PayVoucher payVoucher){
        this.type_id=payVoucher.getType_id();
        this.type_pid=payVoucher.getType_pid();
        this.type_name=payVoucher.getType_name();
        this.type_amount=payVoucher.getType_amount();
        this.voucher_key=payVoucher.getVoucher_key();
        this.using=payVoucher.getUsing();
        this.type_stime=payVoucher.getType_stime();
        this.type_etime=payVoucher.getType_etime();
        this.type_Minimum=payVoucher.getType_Minimum();
        this.voucher_useTime=payVoucher.getVoucher_useTime();
        this.type_sid=payVoucher.getType_sid();
        this.voucher_use_status=payVoucher.getVoucher_use_status();
        this.voucher_pInfo=payVoucher.getVoucher_pInfo();
    }

    public void setIsSelect(String isSelect){
        this.isSelect=isSelect;
    }

    public String getIsSelect(){
        return isSelect;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public void setVoucher_key(String voucher_key) {
        this.voucher_key = voucher_key;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public void setType_stime(String type_stime) {
        this.type_stime = type_stime;
    }

    public void setType_etime(String type_etime) {
        this.type_etime = type_etime;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public void setVoucher_useTime(String voucher_useTime) {
        this.voucher_useTime = voucher_useTime;
    }

    public void setType_sid(String type_sid) {
        this.type_sid = type_sid;
    }

    public void setVoucher_use_status(String voucher_use_status) {
        this.voucher_use_status = voucher_use_status;
    }

    public void setVoucher_pInfo(String voucher_pInfo) {
        this.voucher_pInfo = voucher_pInfo;
    }

    public void setVoucher_status(int voucher_status) {
        this.voucher_status = voucher_status;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_pid() {
        return type_pid;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_amount() {
        return type_amount;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public String getUsing() {
        return using;
    }

    public String getType_stime() {
        return type_stime;
    }

    public String getType_etime() {
        return type_etime;
    }

    public String getType_Minimum() {
        return type_Minimum;
    }

    public String getVoucher_useTime() {
        return voucher_useTime;
    }

    public String getType_sid() {
        return type_sid;
    }

    public String getVoucher_use_status() {
        return voucher_use_status;
    }

    public String getVoucher_pInfo() {
        return voucher_pInfo;
    }

    public int getVoucher_status() {
        return voucher_status;
    }
}
