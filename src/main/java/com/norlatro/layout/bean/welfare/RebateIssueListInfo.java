/*
 * Page of RebateIssueItemBean rows with a count stored apart from the list; unlike the other list
 * holders here, it does not implement Serializable.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

public class RebateIssueListInfo {

    private int count;

    private ArrayList<RebateIssueItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<RebateIssueItemBean> list) {
        this.list = list;
    }

}
