/*
 * Serializable page of WelfareCenterItemBean rows with a count kept apart from the list; neither
 * setter checks the other field, so they can disagree.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class WelfareCenterBean implements Serializable {
    private int count;
    private ArrayList<WelfareCenterItemBean>  list;

    public int getCount() {
        return count;
    }

    public ArrayList<WelfareCenterItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<WelfareCenterItemBean> list) {
        this.list = list;
    }
}
