/*
 * Describes service-center content: a category code string, its description and, for FAQ content,
 * a list of FAQ groups each holding question titles with detail URLs. Gson fills the nested
 * FaqInfo and ProblemInfo objects from the faqList, questions, question and detail_url keys. The
 * outer class and both nested classes implement Serializable, so a whole bean including its lists
 * can go through Java serialization. A nested type lacking it would make that fail with
 * NotSerializableException once its list held elements.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiceCenterBean implements Serializable {

  /**
   * String codes that serviceType can hold; like that field they are Strings, so comparisons with
   * them need equals, since == compares references.
   */
  public static final String FAQ_TYPE = "0";
  public static final String SERVICE_TYPE = "1";
  public static final String TEXT_TYPE = "2";
  public static final String IMAGE_TYPE = "3";

  private String serviceType;//消息类别
  private String serviceTypeDesc;//消息类别描述

  //FAQ类型的集合
  @SerializedName("faqList")
  private List<FaqInfo> FaqInfoList;

  public List<FaqInfo> getFaqInfoList() {
    return FaqInfoList;
  }

  public String getServiceType() {
    return serviceType;
  }

  public String getServiceTypeDesc() {
    return serviceTypeDesc;
  }

  public void setFaqInfoList(
      List<FaqInfo> FaqInfoList) {
    this.FaqInfoList = FaqInfoList;
  }

  public void setServiceType(String serviceType) {
    this.serviceType = serviceType;
  }

  public void setServiceTypeDesc(String serviceTypeDesc) {
    this.serviceTypeDesc = serviceTypeDesc;
  }

  @Override
  public String toString() {
    return "ServiceCenterBean{" +
        "serviceType='" + serviceType + '\'' +
        ", serviceTypeDesc='" + serviceTypeDesc + '\'' +
        ", FaqInfoList=" + FaqInfoList +
        '}';
  }

  public static class ProblemInfo implements Serializable {

    /**
     * The JSON question text lands in title and detail_url lands in url.
     */
    @SerializedName(value = "question")
    private String title;
    @SerializedName(value = "detail_url")
    private String url;

    public ProblemInfo() {

    }

    public ProblemInfo(String title, String url) {
      this.title = title;
      this.url = url;
    }

    public String getTitle() {
      return title;
    }

    public String getUrl() {
      return url;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    @Override
    public String toString() {
      return "ProblemBean{" +
          "title='" + title + '\'' +
          ", url='" + url + '\'' +
          '}';
    }
  }

  public static class FaqInfo implements Serializable {

    private String typeName;
    @SerializedName(value = "questions")
    private List<ProblemInfo> ProblemInfoList;

    public List<ProblemInfo> getProblemInfoList() {
      return ProblemInfoList;
    }

    public String getTypeName() {
      return typeName;
    }

    public void setProblemInfoList(
        List<ProblemInfo> ProblemInfoList) {
      this.ProblemInfoList = ProblemInfoList;
    }

    public void setTypeName(String typeName) {
      this.typeName = typeName;
    }

    @Override
    public String toString() {
      return "FaqInfo{" +
          "typeName='" + typeName + '\'' +
          ", ProblemInfoList=" + ProblemInfoList +
          '}';
    }
  }
}
