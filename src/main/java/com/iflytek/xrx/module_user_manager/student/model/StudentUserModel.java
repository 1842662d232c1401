/*
 * Holds the student user data carried in StudentUserResponse.result as plain fields with getters
 * and setters, plus two nested beans: one for seven per-day counts and one for each entry of
 * needCompletedTasks. No method computes or checks anything, and each getter returns exactly what
 * its setter last stored. Unset numeric fields therefore read as 0, and unset strings, lists and
 * beans read as null. The list setters store the caller's list reference, so later changes to that
 * list show through the getters.
 */
package com.iflytek.xrx.module_user_manager.student.model;

import com.iflytek.xrx.module_user_manager.common.model.BaseUserModel;

import java.util.List;

public class StudentUserModel extends BaseUserModel {

  private int graphicStudentCount;
  /**
   * Stored as a double with no range check, so any value the setter receives, including a negative
   * one, is kept unchanged.
   */
  private double homeworkRatio;
  private String image;
  private LearnedLastWeekBean learnedLastWeek;
  private int messageCount;
  private String motto;
  private String name;
  private int needCompletedTaskCount;
  private int needRemovedWrongTopicCount;
  private int removedWrongTopicCount;
  private String clazzId;
  private String clazzName;
  private String schoolId;
  private String schoolName;
  private int selfCheckLearningCount;
  /**
   * Both lists stay null until set, so a caller iterating them should check for null first.
   */
  private List<String> icons;
  private List<NeedCompletedTasksBean> needCompletedTasks;

  public int getGraphicStudentCount() {
    return graphicStudentCount;
  }

  public void setGraphicStudentCount(int graphicStudentCount) {
    this.graphicStudentCount = graphicStudentCount;
  }

  public double getHomeworkRatio() {
    return homeworkRatio;
  }

  public void setHomeworkRatio(double homeworkRatio) {
    this.homeworkRatio = homeworkRatio;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public LearnedLastWeekBean getLearnedLastWeek() {
    return learnedLastWeek;
  }

  public void setLearnedLastWeek(LearnedLastWeekBean learnedLastWeek) {
    this.learnedLastWeek = learnedLastWeek;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public String getMotto() {
    return motto;
  }

  public void setMotto(String motto) {
    this.motto = motto;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getNeedCompletedTaskCount() {
    return needCompletedTaskCount;
  }

  public void setNeedCompletedTaskCount(int needCompletedTaskCount) {
    this.needCompletedTaskCount = needCompletedTaskCount;
  }

  public int getNeedRemovedWrongTopicCount() {
    return needRemovedWrongTopicCount;
  }

  public void setNeedRemovedWrongTopicCount(int needRemovedWrongTopicCount) {
    this.needRemovedWrongTopicCount = needRemovedWrongTopicCount;
  }

  public int getRemovedWrongTopicCount() {
    return removedWrongTopicCount;
  }

  public void setRemovedWrongTopicCount(int removedWrongTopicCount) {
    this.removedWrongTopicCount = removedWrongTopicCount;
  }

  public String getClazzId() {
    return clazzId;
  }

  public void setClazzId(String clazzId) {
    this.clazzId = clazzId;
  }

  public String getClazzName() {
    return clazzName;
  }

  public void setClazzName(String clazzName) {
    this.clazzName = clazzName;
  }

  public String getSchoolId() {
    return schoolId;
  }

  public void setSchoolId(String schoolId) {
    this.schoolId = schoolId;
  }

  public String getSchoolName() {
    return schoolName;
  }

  public void setSchoolName(String schoolName) {
    this.schoolName = schoolName;
  }

  public int getSelfCheckLearningCount() {
    return selfCheckLearningCount;
  }

  public void setSelfCheckLearningCount(int selfCheckLearningCount) {
    this.selfCheckLearningCount = selfCheckLearningCount;
  }

  public List<String> getIcons() {
    return icons;
  }

  public void setIcons(List<String> icons) {
    this.icons = icons;
  }

  public List<NeedCompletedTasksBean> getNeedCompletedTasks() {
    return needCompletedTasks;
  }

  public void setNeedCompletedTasks(List<NeedCompletedTasksBean> needCompletedTasks) {
    this.needCompletedTasks = needCompletedTasks;
  }

  /**
   * Keeps seven separate int counters, one per weekday field, rather than an array. There is no
   * no-argument constructor, so code can only create one through the seven-argument constructor.
   */
  public static class LearnedLastWeekBean {

    private int MON;
    private int TUE;
    private int WEN;
    private int THR;
    private int FRI;
    private int SAT;
    private int SUN;

    /**
     * Arguments are taken in the order MON, TUE, WEN, THR, FRI, SAT, SUN, and swapping two
     * positional ints still compiles. For example, new LearnedLastWeekBean(1,0,0,0,0,0,2) sets MON
     * to 1 and SUN to 2.
     */
    public LearnedLastWeekBean(int MON, int TUE, int WEN, int THR, int FRI, int SAT, int SUN) {
      this.MON = MON;
      this.TUE = TUE;
      this.WEN = WEN;
      this.THR = THR;
      this.FRI = FRI;
      this.SAT = SAT;
      this.SUN = SUN;
    }

    public int getMON() {
      return MON;
    }

    public void setMON(int MON) {
      this.MON = MON;
    }

    public int getTUE() {
      return TUE;
    }

    public void setTUE(int TUE) {
      this.TUE = TUE;
    }

    public int getWEN() {
      return WEN;
    }

    public void setWEN(int WEN) {
      this.WEN = WEN;
    }

    public int getTHR() {
      return THR;
    }

    public void setTHR(int THR) {
      this.THR = THR;
    }

    public int getFRI() {
      return FRI;
    }

    public void setFRI(int FRI) {
      this.FRI = FRI;
    }

    public int getSAT() {
      return SAT;
    }

    public void setSAT(int SAT) {
      this.SAT = SAT;
    }

    public int getSUN() {
      return SUN;
    }

    public void setSUN(int SUN) {
      this.SUN = SUN;
    }
  }

  /**
   * Describes one entry of needCompletedTasks; the strings are kept as received, and submitCount
   * is 0 when never set.
   */
  public static class NeedCompletedTasksBean {

    private String homeworkType;
    private String homeworkId;
    private String subjectName;
    private int submitCount;

    public String getHomeworkType() {
      return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
      this.homeworkType = homeworkType;
    }

    public String getHomeworkId() {
      return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
      this.homeworkId = homeworkId;
    }

    public String getSubjectName() {
      return subjectName;
    }

    public void setSubjectName(String subjectName) {
      this.subjectName = subjectName;
    }


    public int getSubmitCount() {
      return submitCount;
    }

    public void setSubmitCount(int submitCount) {
      this.submitCount = submitCount;
    }
  }
}
