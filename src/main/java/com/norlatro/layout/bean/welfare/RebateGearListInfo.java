/*
 * Serializable page of RebateGearItemBean rows with a count field; count is stored as given and is
 * not derived from the list size, so it may differ from it.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 档位列表
 */

public class RebateGearListInfo implements Serializable {
      private  int  count;
      private  ArrayList<RebateGearItemBean>  list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<RebateGearItemBean> list) {
        this.list = list;
    }
}
