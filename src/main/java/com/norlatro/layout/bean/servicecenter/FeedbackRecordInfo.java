/*
 * Summarises a single entry in the feedback history list, keeping the reply count, creation time,
 * category code, content and id mapped from snake_case JSON keys. Two accessors derive their
 * result instead of returning the field: getProblemType turns the category code into the same
 * Chinese labels the details bean uses, and isRevert reduces the reply count to yes or no.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

public class FeedbackRecordInfo {

  @SerializedName(value = "feedback_answer_count")
  private int revert;
  @SerializedName(value = "feedback_created_at")
  private String feedbackTime;
  @SerializedName(value = "feedback_type")
  private int problemType;
  @SerializedName(value = "feedback_content")
  private String problemContent;
  @SerializedName(value = "feedback_id")
  private int feedbackId;

  public FeedbackRecordInfo() {
  }

  public FeedbackRecordInfo(int revert, String feedbackTime, int problemType, String problemContent,
      int feedbackId) {
    this.revert = revert;
    this.feedbackTime = feedbackTime;
    this.problemType = problemType;
    this.problemContent = problemContent;
    this.feedbackId = feedbackId;
  }

  public int getFeedbackId() {
    return feedbackId;
  }

  public String getFeedbackTime() {
    return feedbackTime;
  }

  public String getProblemContent() {
    return problemContent;
  }

  /**
   * Same mapping as in the details bean: codes 1 to 5 give fixed labels, and anything else, such
   * as 0 or 9, gives the "other" label 其他.
   */
  public String getProblemType() {
    String problemTypeStr = "";
    switch (problemType) {
      case 1: {
        problemTypeStr = "登录问题";
      }
      break;
      case 2: {
        problemTypeStr = "游戏问题";
      }
      break;
      case 3: {
        problemTypeStr = "充值问题";
      }
      break;
      case 4: {
        problemTypeStr = "账号找回";
      }
      break;
      case 5: {
        problemTypeStr = "投诉受理";
      }
      break;
      default: {
        problemTypeStr = "其他";
      }
    }
    return problemTypeStr;
  }

  /**
   * True only for a count above zero; for example 2 gives true, while 0, a negative value or a
   * missing key gives false.
   */
  public boolean isRevert() {
    if (revert > 0) {
      return true;
    } else {
      return false;
    }
  }

  public void setFeedbackId(int feedbackId) {
    this.feedbackId = feedbackId;
  }

  public void setFeedbackTime(String feedbackTime) {
    this.feedbackTime = feedbackTime;
  }

  public void setProblemContent(String problemContent) {
    this.problemContent = problemContent;
  }

  public void setProblemType(int problemType) {
    this.problemType = problemType;
  }

  public void setRevert(int revert) {
    this.revert = revert;
  }

  @Override
  public String toString() {
    // Shows the id and category code in quotes even though both are ints, and shows the raw code
    // rather than its label.
    return "FeedbackRecordInfo{" +
        "revert=" + revert +
        ", feedbackTime='" + feedbackTime + '\'' +
        ", problemType='" + problemType + '\'' +
        ", problemContent='" + problemContent + '\'' +
        ", feedbackId='" + feedbackId + '\'' +
        '}';
  }
}
