/*
 * Models one page of gift records as Gson reads it, with the paging ints current_page, per_page
 * and total, and a list whose entries are this file's own GiftInfo type. Each entry keeps id,
 * name, code, start and end time, method and picture as Strings. Unlike the listing entry, it has
 * no claim flag, number, total, type or content. The classes only hold and print values; nothing
 * pages, filters or checks expiry.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyGiftBean {

  @SerializedName("current_page")
  private int currentPage;
  @SerializedName("per_page")
  private int perPage;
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
   * Paging numbers print in single quotes and the list prints through its own toString, which
   * calls each entry's; an empty page gives giftBeanList=[].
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
   * A non-static inner class, separate from GiftCenterBean.GiftInfo; creating one in code needs an
   * enclosing MyGiftBean instance.
   */
  public class GiftInfo {

    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("gift_name")
    private String giftName;
    /**
     * The gift_key value lands in giftCode, so getGiftCode and setGiftCode read and write what the
     * JSON calls the key. If the annotation string changed, the code would stay null.
     */
    @SerializedName("gift_key")
    private String giftCode;
    @SerializedName("gift_stime")
    private String giftStartTime;
    @SerializedName("gift_method")
    private String giftMethod;
    @SerializedName("gift_etime")
    private String giftEndTime;
    private String pic;

    public String getGiftCode() {
      return giftCode;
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

    public String getGiftStartTime() {
      return giftStartTime;
    }

    public String getPic() {
      return pic;
    }

    public void setGiftCode(String giftCode) {
      this.giftCode = giftCode;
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

    public void setGiftStartTime(String giftStartTime) {
      this.giftStartTime = giftStartTime;
    }

    public void setPic(String pic) {
      this.pic = pic;
    }

    @Override
    public String toString() {
      return "GiftInfo{" + "giftId='" + giftId + '\''
          + ", giftName='" + giftName + '\''
          + ", giftCode='" + giftCode + '\''
          + ", giftStartTime='" + giftStartTime + '\''
          + ", giftMethod='" + giftMethod + '\''
          + ", giftEndTime='" + giftEndTime + '\''
          + ", pic='" + pic + '\''
          + '}';
    }
  }
}
