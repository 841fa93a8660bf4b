/*
 * Holds one page of feedback history from a paged response: the list key becomes the records, and
 * the paging keys become the current page, page size and last page, alongside a total. Values are
 * stored as parsed. Nothing here checks that currentPage stays within lastPage or that the list
 * length matches perPage.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackRecordBean {

  @SerializedName("list")
  private List<FeedbackRecordInfo> feedbackRecordInfoList;
  @SerializedName("current_page")
  private int currentPage;
  @SerializedName("per_page")
  private int perPage;
  @SerializedName("last_page")
  private int lastPage;
  private int total;

  public int getCurrentPage() {
    return currentPage;
  }

  public List<FeedbackRecordInfo> getFeedbackRecordInfoList() {
    return feedbackRecordInfoList;
  }

  public int getLastPage() {
    return lastPage;
  }

  public int getPerPage() {
    return perPage;
  }

  public int getTotal() {
    return total;
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public void setFeedbackRecordInfoList(
      List<FeedbackRecordInfo> feedbackRecordInfoList) {
    this.feedbackRecordInfoList = feedbackRecordInfoList;
  }

  public void setLastPage(int lastPage) {
    this.lastPage = lastPage;
  }

  public void setPerPage(int perPage) {
    this.perPage = perPage;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  @Override
  public String toString() {
    return "FeedbackRecordBean{" +
        "feedbackRecordInfoList=" + feedbackRecordInfoList +
        ", currentPage=" + currentPage +
        ", perPage=" + perPage +
        ", lastPage=" + lastPage +
        ", total=" + total +
        '}';
  }
}
