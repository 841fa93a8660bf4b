/*
 * Holds the full record of one gift as Gson reads it: the same attributes as a listing entry plus
 * gift_key. Every field is a String except the boolean taken from userGetStatus. Getters and
 * setters copy values unchanged, and toString lists all twelve fields in declaration order.
 * Nothing here decides whether the key is shown or whether the gift can still be claimed.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

public class GiftDetailsBean {

  @SerializedName("gift_id")
  private String giftId;
  @SerializedName("gift_name")
  private String giftName;
  /**
   * If the response has no gift_key, giftKey stays null and toString prints giftKey='null'.
   */
  @SerializedName("gift_key")
  private String giftKey;
  @SerializedName("gift_type")
  private String giftType;
  @SerializedName("gift_content")
  private String giftContent;
  @SerializedName("gift_stime")
  private String giftStartTime;
  @SerializedName("gift_etime")
  private String giftEndTime;
  /**
   * pic has no SerializedName, so it is bound by its own field name.
   */
  private String pic;
  @SerializedName("gift_number")
  private String giftNumber;
  @SerializedName("gift_method")
  private String giftMethod;
  @SerializedName("gift_total")
  private String giftTotal;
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

  public String getGiftKey() {
    return giftKey;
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

  public void setGiftKey(String giftKey) {
    this.giftKey = giftKey;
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

  /**
   * The getter is isReceiveGift and the setter is setReceiveGift, so bean tools that pair
   * accessors by name see one boolean property called receiveGift.
   */
  public void setReceiveGift(boolean receiveGift) {
    isReceiveGift = receiveGift;
  }

  /**
   * Strings are wrapped in single quotes but the boolean is not, so the output ends with something
   * like giftTotal='100', isReceiveGift=false}.
   */
  @Override
  public String toString() {
    return "GiftDetailsBean{" + "giftId='" + giftId + '\''
        + ", giftName='" + giftName + '\''
        + ", giftKey='" + giftKey + '\''
        + ", giftType='" + giftType + '\''
        + ", giftContent='" + giftContent + '\''
        + ", giftStartTime='" + giftStartTime + '\''
        + ", giftEndTime='" + giftEndTime + '\''
        + ", pic='" + pic + '\''
        + ", giftNumber='" + giftNumber + '\''
        + ", giftMethod='" + giftMethod + '\''
        + ", giftTotal='" + giftTotal + '\''
        + ", isReceiveGift=" + isReceiveGift
        + '}';
  }
}
