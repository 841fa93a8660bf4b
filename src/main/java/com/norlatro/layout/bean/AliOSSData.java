/*
 * Carries the settings for an object storage client: an access key, a bucket, an endpoint and a
 * secret key, each a plain String with a getter and setter. Nothing is checked or defaulted here,
 * so a field that is never set stays null.
 */
package com.norlatro.layout.bean;

/**
 * @Description 阿里oss配置
 *
 */
public class AliOSSData {
    private String accesKey;
    private String bucket;
    private String endPoint;
    private String serectKey;

    public String getAccesKey() {
        return accesKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getSerectKey() {
        return serectKey;
    }

    public void setAccesKey(String accesKey) {
        this.accesKey = accesKey;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setSerectKey(String serectKey) {
        this.serectKey = serectKey;
    }
}
