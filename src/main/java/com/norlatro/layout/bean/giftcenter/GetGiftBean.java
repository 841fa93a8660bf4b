/*
 * Carries the gift_key and gift_method strings that Gson binds through SerializedName. Both fields
 * are package-private, so same-package code can reach them without the getters, and toString
 * prints null as 'null'.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

public class GetGiftBean {
  @SerializedName("gift_key")
  String giftKey;
  @SerializedName("gift_method")
  String giftMethod;

  public String getGiftKey() {
    return giftKey;
  }

  public String getGiftMethod() {
    return giftMethod;
  }

  public void setGiftKey(String giftKey) {
    this.giftKey = giftKey;
  }

  public void setGiftMethod(String giftMethod) {
    this.giftMethod = giftMethod;
  }

  @Override
  public String toString() {
    return "GetGiftBean{" + "giftKey='" + giftKey + '\''
        + ", giftMethod='" + giftMethod + '\''
        + '}';
  }
}
