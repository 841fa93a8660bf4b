/*
 * Holds one announcement row: a title, a detail URL, a numeric id, a list position and a selected
 * flag.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * @Description 记录公告列表信息
 *
 */
public class NoticeInfo implements Serializable {

    private String title;
    private String detailUrl;
    private int noticeId;
    /**
     * The field is named isSelected, but the accessors are isSelected() and setSelected(boolean),
     * so bean tools see a property named selected; it starts as false.
     */
    private boolean isSelected;
    private int position;

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
