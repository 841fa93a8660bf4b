/*
 * Serializable page of CustomizeTitleItemInfo entries with a separate count; count is stored as
 * given, not taken from the list size, so the two may differ.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomizeTitleListInfo implements Serializable {

    private int count;

    private ArrayList<CustomizeTitleItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomizeTitleItemInfo> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<CustomizeTitleItemInfo> list) {
        this.list = list;
    }
}
