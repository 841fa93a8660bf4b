/*
 * Holds one feedback ticket and its replies as Gson maps them from JSON. Each annotated field
 * takes the value of the snake_case key named on it. Replies arrive as a nested array and become
 * FeedbackAnswers objects in feedbackAnswersList. Accessors mostly hand back stored values
 * unchanged. The exception is the problem type, which is stored as the numeric code from the JSON
 * but read back through getProblemType as a fixed Chinese category label. Getters and setters are
 * independent of each other, and no call order is required.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackDetailsBean {

  @SerializedName(value = "feedback_id")
  private int feedbackId;
  /**
   * Raw numeric category code; an absent key leaves it at 0, which getProblemType reports as the
   * "other" label.
   */
  @SerializedName(value = "feedback_type")
  private int problemType;
  @SerializedName(value = "feedback_content")
  private String feedbackContent;
  @SerializedName(value = "feedback_pics")
  private String feedbackPics;
  @SerializedName(value = "feedback_user_email")
  private String feedbackEmail;
  /**
   * Filled from the user's zone key in the JSON, so despite its name this field holds the zone
   * value.
   */
  @SerializedName(value = "feedback_user_zone")
  private String feedbackServiceName;
  @SerializedName(value = "feedback_user_name")
  private String feedbackUserName;
  @SerializedName(value = "feedback_user_role")
  private String feedbackRoleName;
  @SerializedName(value = "feedback_created_at")
  private String feedbackCreatedTime;
  /**
   * Stays null when the key is absent, whereas an empty JSON array gives an empty list, so the two
   * cases look different to callers.
   */
  @SerializedName(value = "feedback_answers")
  private List<FeedbackAnswers> feedbackAnswersList;

  /**
   * One reply to the ticket, mapped from one element of the feedback_answers array; its feedbackId
   * comes from the answer's own feedback_id key and nothing here compares it with the parent's id.
   */
  public static class FeedbackAnswers {

    @SerializedName(value = "feedback_answer_id")
    private int feedbackAnswerId;
    @SerializedName(value = "feedback_id")
    private int feedbackId;
    @SerializedName(value = "feedback_answer_admin_id")
    private int feedbackAnswerAdminId;
    @SerializedName(value = "feedback_answer")
    private String content;
    /**
     * Receives the replying admin's username key, so title holds that username rather than a
     * heading.
     */
    @SerializedName(value = "feedback_answer_admin_username")
    private String title;
    @SerializedName(value = "feedback_answer_created_at")
    private String createdTime;
    @SerializedName(value = "feedback_answer_updated_at")
    private String updatedTime;

    public String getContent() {
      return content;
    }

    public String getCreatedTime() {
      return createdTime;
    }

    public int getFeedbackAnswerAdminId() {
      return feedbackAnswerAdminId;
    }

    public int getFeedbackAnswerId() {
      return feedbackAnswerId;
    }

    public int getFeedbackId() {
      return feedbackId;
    }

    public String getTitle() {
      return title;
    }

    public String getUpdatedTime() {
      return updatedTime;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public void setCreatedTime(String createdTime) {
      this.createdTime = createdTime;
    }

    public void setFeedbackAnswerAdminId(int feedbackAnswerAdminId) {
      this.feedbackAnswerAdminId = feedbackAnswerAdminId;
    }

    public void setFeedbackAnswerId(int feedbackAnswerId) {
      this.feedbackAnswerId = feedbackAnswerId;
    }

    public void setFeedbackId(int feedbackId) {
      this.feedbackId = feedbackId;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setUpdatedTime(String updatedTime) {
      this.updatedTime = updatedTime;
    }

    /**
     * Quotes the string fields but not the numeric ids, so a null string prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
      return "FeedbackAnswers{" + "feedbackAnswerId=" + feedbackAnswerId + ", feedbackId="
          + feedbackId + ", feedbackAnswerAdminId=" + feedbackAnswerAdminId + ", content='"
          + content + '\''
          + ", title='" + title + '\'' + ", createdTime='" + createdTime + '\''
          + ", updatedTime='"
          + updatedTime + '\'' + '}';
    }
  }

  public List<FeedbackAnswers> getFeedbackAnswersList() {
    return feedbackAnswersList;
  }

  public String getFeedbackContent() {
    return feedbackContent;
  }

  public String getFeedbackCreatedTime() {
    return feedbackCreatedTime;
  }

  public String getFeedbackEmail() {
    return feedbackEmail;
  }

  public int getFeedbackId() {
    return feedbackId;
  }

  public String getFeedbackPics() {
    return feedbackPics;
  }

  public String getFeedbackRoleName() {
    return feedbackRoleName;
  }

  public String getFeedbackServiceName() {
    return feedbackServiceName;
  }

  public String getFeedbackUserName() {
    return feedbackUserName;
  }

  /**
   * Turns the stored code into a label: 1 login, 2 game, 3 recharge, 4 account recovery, 5
   * complaint handling; for example a code of 3 returns 充值问题. Every other value, including 0 and
   * negatives, reaches default and gets 其他, so the empty starting string is never returned.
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

  public void setFeedbackAnswersList(List<FeedbackAnswers> feedbackAnswersList) {
    this.feedbackAnswersList = feedbackAnswersList;
  }

  public void setFeedbackContent(String feedbackContent) {
    this.feedbackContent = feedbackContent;
  }

  public void setFeedbackCreatedTime(String feedbackCreatedTime) {
    this.feedbackCreatedTime = feedbackCreatedTime;
  }

  public void setFeedbackEmail(String feedbackEmail) {
    this.feedbackEmail = feedbackEmail;
  }

  public void setFeedbackId(int feedbackId) {
    this.feedbackId = feedbackId;
  }

  public void setFeedbackPics(String feedbackPics) {
    this.feedbackPics = feedbackPics;
  }

  public void setFeedbackRoleName(String feedbackRoleName) {
    this.feedbackRoleName = feedbackRoleName;
  }

  public void setFeedbackServiceName(String feedbackServiceName) {
    this.feedbackServiceName = feedbackServiceName;
  }

  public void setFeedbackUserName(String feedbackUserName) {
    this.feedbackUserName = feedbackUserName;
  }

  /**
   * Takes the numeric code, not a label; because the getter translates it, a value read from
   * getProblemType cannot be passed back here without mapping it to its number first.
   */
  public void setProblemType(int problemType) {
    this.problemType = problemType;
  }

  @Override
  public String toString() {
    // Prints problemType as the raw int, unlike getProblemType, and includes each reply through
    // FeedbackAnswers.toString.
    return "FeedbackDetailsBean{" + "feedbackId=" + feedbackId + ", problemType=" + problemType
        + ", feedbackContent='" + feedbackContent + '\'' + ", feedbackPics=" + feedbackPics
        + ", feedbackEmail='" + feedbackEmail + '\'' + ", feedbackServiceName='"
        + feedbackServiceName + '\'' + ", feedbackUserName='" + feedbackUserName + '\''
        + ", feedbackRoleName='" + feedbackRoleName + '\'' + ", feedbackCreatedTime='"
        + feedbackCreatedTime + '\'' + ", feedbackAnswersList=" + feedbackAnswersList + '}';
  }
}
