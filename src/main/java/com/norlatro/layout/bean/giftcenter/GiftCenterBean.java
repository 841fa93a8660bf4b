/*
 * Models one page of a gift listing read by Gson: current_page, per_page and total arrive as ints,
 * and the list key fills a list of GiftInfo, one per gift. GiftInfo keeps every gift attribute,
 * including times, number and total, as a String exactly as sent, plus a boolean from
 * userGetStatus. No member computes page counts, parses times or checks the list size against
 * per_page; the classes only carry and print data.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCenterBean {

  @SerializedName("current_page")
  private int currentPage;
  @SerializedName("per_page")
  private int perPage;
  /**
   * total has no SerializedName, so it binds to a JSON key spelled total.
   */
  private int total;
  @SerializedName("list")
  private List<GiftInfo> giftBeanList;

  public int getCurrentPage() {
    return currentPage;
  }

  public List<GiftInfo> getGiftBeanList() {
    return giftBeanList;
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

  public void setGiftBeanList(
      List<GiftInfo> giftBeanList) {
    this.giftBeanList = giftBeanList;
  }

  public void setPerPage(int perPage) {
    this.perPage = perPage;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  /**
   * The ints are wrapped in single quotes and the list prints through its own toString, which
   * calls each GiftInfo's. Page 2 of 10 per page with 35 in total and an empty list gives
   * GiftCenterBean{currentPage='2', perPage='10', total='35', giftBeanList=[]}, and a null list
   * gives giftBeanList=null.
   */
  @Override
  public String toString() {
    return "GiftCenterBean{" + "currentPage='" + currentPage + '\''
        + ", perPage='" + perPage + '\''
        + ", total='" + total + '\''
        + ", giftBeanList=" + giftBeanList
        + '}';
  }

  /**
   * GiftInfo is a non-static inner class, so each instance belongs to an enclosing GiftCenterBean,
   * and other code must write outer.new GiftInfo() to create one. Despite the shared name, it is a
   * different type from MyGiftBean.GiftInfo.
   */
  public class GiftInfo {

    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("gift_name")
    private String giftName;
    @SerializedName("gift_type")
    private String giftType;
    @SerializedName("gift_content")
    private String giftContent;
    @SerializedName("gift_method")
    private String giftMethod;
    @SerializedName("gift_stime")
    private String giftStartTime;
    @SerializedName("gift_etime")
    private String giftEndTime;
    private String pic;
    /**
     * Number and total are Strings, so any arithmetic needs parsing by the caller, and a
     * non-numeric value is kept as it is.
     */
    @SerializedName("gift_number")
    private String giftNumber;
    @SerializedName("gift_total")
    private String giftTotal;
    /**
     * The boolean comes from the userGetStatus key and stays false when that key is missing.
     */
    @SerializedName("userGetStatus")
    private boolean isReceiveGift;

    public String getGiftContent() {
      return giftContent;
    }

    public String getGiftEndTime() {
      return giftEndTime;
    }

    public String getGiftId() {
      return giftId;
    }

    public String getGiftMethod() {
      return giftMethod;
    }

    public String getGiftName() {
      return giftName;
    }

    public String getGiftNumber() {
      return giftNumber;
    }

    public String getGiftStartTime() {
      return giftStartTime;
    }

    public String getGiftTotal() {
      return giftTotal;
    }

    public String getGiftType() {
      return giftType;
    }

    public String getPic() {
      return pic;
    }

    public boolean isReceiveGift() {
      return isReceiveGift;
    }

    public void setGiftContent(String giftContent) {
      this.giftContent = giftContent;
    }

    public void setGiftEndTime(String giftEndTime) {
      this.giftEndTime = giftEndTime;
    }

    public void setGiftId(String giftId) {
      this.giftId = giftId;
    }

    public void setGiftMethod(String giftMethod) {
      this.giftMethod = giftMethod;
    }

    public void setGiftName(String giftName) {
      this.giftName = giftName;
    }

    public void setGiftNumber(String giftNumber) {
      this.giftNumber = giftNumber;
    }

    public void setGiftStartTime(String giftStartTime) {
      this.giftStartTime = giftStartTime;
    }

    public void setGiftTotal(String giftTotal) {
      this.giftTotal = giftTotal;
    }

    public void setGiftType(String giftType) {
      this.giftType = giftType;
    }

    public void setPic(String pic) {
      this.pic = pic;
    }

    public void setReceiveGift(boolean receiveGift) {
      isReceiveGift = receiveGift;
    }

    @Override
    public String toString() {
      return "GiftInfo{" + "giftId='" + giftId + '\''
          + ", giftName='" + giftName + '\''
          + ", giftType='" + giftType + '\''
          + ", giftContent='" + giftContent + '\''
          + ", giftMethod='" + giftMethod + '\''
          + ", giftStartTime='" + giftStartTime + '\''
          + ", giftEndTime='" + giftEndTime + '\''
          + ", pic='" + pic + '\''
          + ", giftNumber='" + giftNumber + '\''
          + ", giftTotal='" + giftTotal + '\''
          + ", isReceiveGift=" + isReceiveGift
          + '}';
    }
  }
}
