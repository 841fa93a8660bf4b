/*
 * Holds a list of selectable problem entries, each pairing a problem text with a flag for whether
 * it is chosen. No field carries @SerializedName, so any JSON mapping uses the field names under
 * the Gson naming policy in use.
 */
package com.norlatro.layout.bean.servicecenter;

import java.util.List;

public class FeedbackInfo {

  private List<SelectProblem> selectProblemList;

  public List<SelectProblem> getSelectProblemList() {
    return selectProblemList;
  }

  public void setSelectProblemList(
      List<SelectProblem> selectProblemList) {
    this.selectProblemList = selectProblemList;
  }

  @Override
  public String toString() {
    return "FeedbackInfo{" +
        "selectProblemList=" + selectProblemList +
        '}';
  }

  /**
   * One entry; setSelect and isSelect write and read the same flag, and the no-argument
   * constructor leaves the text null and the flag false.
   */
  public static class SelectProblem {

    private String problem;
    private boolean isSelect;

    public SelectProblem() {

    }

    public SelectProblem(String problem, boolean isSelect) {
      this.problem = problem;
      this.isSelect = isSelect;
    }

    public String getProblem() {
      return problem;
    }

    public boolean isSelect() {
      return isSelect;
    }

    public void setProblem(String problem) {
      this.problem = problem;
    }

    public void setSelect(boolean select) {
      isSelect = select;
    }

    @Override
    public String toString() {
      return "SelectProblem{" +
          "problem='" + problem + '\'' +
          ", isSelect=" + isSelect +
          '}';
    }
  }
}
