/*
 * Serializable item with a picture string, an integer tempId and a name, plus a selection flag
 * that starts false.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class CustomTitleItemBean implements Serializable {
    private String titlePicture;

    private int tempId;

    private String titleTempName;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Starts false on each new instance and changes only through setSelect; as a non-transient
     * field it is also carried through Java serialization.
     */
    private boolean isSelect=false;


    public int getTempId() {
        return tempId;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }

}
