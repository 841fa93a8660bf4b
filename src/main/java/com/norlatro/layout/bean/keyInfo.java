/*
 * Carries three strings named aes, iv and rsa, each with a getter and setter and no check or
 * conversion. toString writes all three values in full, in the form keyInfo{aes='…', iv='…',
 * rsa='…'}.
 */
package com.norlatro.layout.bean;

public class keyInfo {

    private String aes;
    private String iv;
    private String rsa;

    public String getAes() {
        return aes;
    }

    public String getIv() {
        return iv;
    }

    public String getRsa() {
        return rsa;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setRsa(String rsa) {
        this.rsa = rsa;
    }

    @Override
    public String toString() {
        return "keyInfo{" +
                "aes='" + aes + '\'' +
                ", iv='" + iv + '\'' +
                ", rsa='" + rsa + '\'' +
                '}';
    }
}
