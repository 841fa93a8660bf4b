/*
 * Describes one payment channel with a selection marker. It offers two ways to duplicate an
 * instance, and they differ in whether the marker is copied.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * @Description: 支付渠道信息
 */
public class PayInfo implements Serializable, Cloneable {

    private int id;
    private String payname;
    private String payimg;
    private String paybank;
    private String payorder;
    /**
     * The selection marker is kept as text and starts at "0" for every new object.
     */
    private String isSelect = "0";

    public PayInfo() {
    }

    /**
     * Copies the five descriptive fields but not isSelect, so the copy starts at "0" whatever the
     * source holds. A null argument throws NullPointerException.
     */
    public PayInfo(PayInfo payInfo) {
        this.id = payInfo.getId();
        this.payname = payInfo.getPayname();
        this.payimg = payInfo.getPayimg();
        this.paybank = payInfo.getPaybank();
        this.payorder = payInfo.getPayorder();
    }

    /**
     * Makes a shallow field-by-field copy that, unlike the copy constructor, carries isSelect
     * over. On CloneNotSupportedException it prints the trace and returns null instead of
     * throwing.
     */
    @Override
    public Object clone() {
        PayInfo stu = null;
        try {
            stu = (PayInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public void setPaybank(String paybank) {
        this.paybank = paybank;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    public int getId() {
        return id;
    }

    public String getPayname() {
        return payname;
    }

    public String getPayimg() {
        return payimg;
    }

    public String getPaybank() {
        return paybank;
    }

    public String getPayorder() {
        return payorder;
    }


}
