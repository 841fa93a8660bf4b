/*
 * One top banner notice: a numeric id, 0 until set, and its text.
 */
package com.norlatro.layout.bean;

public class TopContentInfo {

    private long id;    // 公告id
    private String topContent;  // 顶部公告

    public long getId() {
        return id;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }
}
