/*
 * Presents the logged-in teacher's profile, phases and subject-to-class groupings, taking most
 * values from the shared login result in GlobalVariables. Identity getters and setters go straight
 * to that global user, so a change made through any instance, or read through the static getId, is
 * seen by all. getPhases, getSubjects and getSubjectClazzInfo rebuild fresh lists from the login
 * result's class list on each call. The last two merge subjects by code through a HashMap, so the
 * order of their results is not fixed. SubjectClazzInfoBean and ClazzsBean also serve as spinner
 * items, and ClazzsBean can travel in a Parcel.
 */
package com.iflytek.xrx.module_user_manager.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.Subject;
import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;
import com.iflytek.xrx.module_user_manager.common.model.BaseUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeacherUserModel extends BaseUserModel {
  /**
   * Same values that getCurrentPhase and getCurrentSubject return when nothing is set.
   */
  public static final String PHASES_TYPE_MIDDLE = "04";
  public static final String SUBJECT_TYPE_MATH = "02";
  private String id;
  private String image;
  private String name;
  private String schoolId;
  private String schoolName;
  private List<PhasesBean> phases;
  private List<SubjectClazzInfoBean> subjectClazzInfo;
  private String currentPhase;
  private String currentSubject;


  public String getCurrentPhase() {
    // A null or empty currentPhase falls back to "04", the same value as PHASES_TYPE_MIDDLE, so
    // this getter never returns null; setting "" reads back as "04".
    return TextUtils.isEmpty(currentPhase) ? "04" : currentPhase;
  }

  public void setCurrentPhase(String currentPhase) {
    this.currentPhase = currentPhase;
  }

  public String getCurrentSubject() {
    // A null or empty currentSubject falls back to "02", the same value as SUBJECT_TYPE_MATH.
    return TextUtils.isEmpty(currentSubject) ? "02" : currentSubject;
  }

  public void setCurrentSubject(String currentSubject) {
    this.currentSubject = currentSubject;
  }

  /**
   * Static, unlike the other identity accessors, so it needs no instance; it reads the same global
   * login user that setId writes.
   */
  public static String getId() {
    return GlobalVariables.getLoginResult().getUser().getId();
  }

  public void setId(String id) {
    // Writes into the global login user rather than this object, so every instance and the static
    // getId see the change.
    GlobalVariables.getLoginResult().getUser().setId(id);
  }

  public String getName() {
    return GlobalVariables.getLoginResult().getUser().getName();
  }

  public void setName(String name) {
    GlobalVariables.getLoginResult().getUser().setName(name);
  }

  public String getImage() {
    return GlobalVariables.getLoginResult().getUser().getUserInfo().getAvatar();
  }

  public void setImage(String image) {
    GlobalVariables.getLoginResult().getUser().getUserInfo().setAvatar(image);
  }

  public String getSchoolId() {
    return GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId();
  }

  public void setSchoolId(String schoolId) {
    GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().setSchoolId(schoolId);
  }

  public String getSchoolName() {
    return GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolName();
  }

  public List<PhasesBean> getPhases() {
   // Builds a fresh list with one PhasesBean per class, so phases repeat when classes share one:
   // two classes in "04" give two entries coded "04". A null class list gives an empty list.
   List<PhasesBean> phases = new ArrayList<>();
   ArrayList<ClassInfo> list = GlobalVariables.getLoginResult().getClassList();
   if (null != list) {
     for (ClassInfo classInfo : list) {
       PhasesBean bean = new PhasesBean();
       bean.setCode(classInfo.getPhase());
       // Only "03", "04" and "05" get a display name; any other code leaves name null while code
       // is still set.
       switch (classInfo.getPhase()){
         case "03":
           bean.setName("小学");
           break;
         case"04":
           bean.setName("初中");
           break;
         case"05":
           bean.setName("高中");
           break;
       }
       phases.add(bean);
     }
   }
   return phases;
  }

  public List<SubjectClazzInfoBean> getSubjectClazzInfo() {
    // Groups classes under each subject in two passes: first it collects the distinct subjects,
    // then for each subject it scans every class again and keeps the classes that list it.
    List<SubjectClazzInfoBean> subjectClazzInfo = new ArrayList<>();
    ArrayList<ClassInfo> list = GlobalVariables.getLoginResult().getClassList();
    if (null != list) {
      // distinct subjects keyed by subject code
      HashMap<String, SubjectClazzInfoBean.SubjectBean> map = new HashMap<>();
      for (ClassInfo classInfo : list) {
        ArrayList<Subject> subjects = classInfo.getSubjects();
        if (null != subjects) {
          for (Subject subject : subjects) {
            SubjectClazzInfoBean.SubjectBean subjectBean = new SubjectClazzInfoBean.SubjectBean();
            subjectBean.setCode(subject.getCode());
            subjectBean.setName(subject.getName());
            // A later subject with the same code replaces the earlier bean, so the last name seen
            // for a code wins.
            map.put(subject.getCode(), subjectBean);
          }
        }
      }
      // HashMap iteration decides the order of the returned groups, not the order in which classes
      // or subjects appeared.
      Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        SubjectClazzInfoBean bean = new SubjectClazzInfoBean();
        bean.setSubject(map.get(entry.getKey()));
        List<SubjectClazzInfoBean.ClazzsBean> clazzs = new ArrayList<>();
        // For example, class A with subjects X and Y plus class B with X yield a group X holding A
        // and B and a group Y holding only A. A class that lists X twice appears twice under X.
        for (ClassInfo classInfo : list) {
          ArrayList<Subject> subjects = classInfo.getSubjects();
          if (null != subjects) {
            for (Subject subject : subjects) {
              // The key is cast back to String because the raw Iterator and Map.Entry types give
              // Object.
              if (((String) entry.getKey()).equals(subject.getCode())) {
                SubjectClazzInfoBean.ClazzsBean clazzsBean = new SubjectClazzInfoBean.ClazzsBean();
                clazzsBean.setClazzId(classInfo.getId());
                clazzsBean.setClazzName(classInfo.getName());
                clazzsBean.setGradeCode(classInfo.getGradeCode());
                clazzsBean.setGradeName(classInfo.getGradeName());
                clazzsBean.setPhaseCode(classInfo.getPhase());


                // Uses the same three-code mapping as getPhases; any other phase code leaves
                // phaseName null.
                switch (classInfo.getPhase()){
                  case "03":
                    clazzsBean.setPhaseName("小学");
                    break;
                  case"04":
                    clazzsBean.setPhaseName("初中");
                    break;
                  case"05":
                    clazzsBean.setPhaseName("高中");
                    break;
                }
                clazzs.add(clazzsBean);
              }
            }
          }
        }
        bean.setClazzs(clazzs);
        subjectClazzInfo.add(bean);
      }
    }
    return subjectClazzInfo;
  }

  /**
   * These are non-static inner classes, so each instance keeps a reference to an enclosing
   * TeacherUserModel and can only be created through one.
   */
  public class PhaseModel{
    public String code;
    public String name;
    public List<SubjectModel> mSubjectModels = new ArrayList<>();
  }
  public class SubjectModel{
    public String code;
    public String name;
  }
  public class Model {
    List<PhaseModel> mPhaseModels = new ArrayList<>();
  }

  /**
   * Returns the distinct subjects across all classes, one per code, with the same last-wins merge
   * and HashMap order as getSubjectClazzInfo. A null class list, or classes without subjects, give
   * an empty list.
   */
  public List<SubjectClazzInfoBean.SubjectBean> getSubjects() {
    List<SubjectClazzInfoBean.SubjectBean> subjects = new ArrayList<>();
    ArrayList<ClassInfo> list = GlobalVariables.getLoginResult().getClassList();
    if (null != list) {
      HashMap<String, SubjectClazzInfoBean.SubjectBean> map = new HashMap<>();
      for (ClassInfo classInfo : list) {
        ArrayList<Subject> subjectList = classInfo.getSubjects();
        if (null != subjectList) {
          for (Subject subject : subjectList) {
            SubjectClazzInfoBean.SubjectBean subjectBean = new SubjectClazzInfoBean.SubjectBean();
            subjectBean.setCode(subject.getCode());
            subjectBean.setName(subject.getName());
            map.put(subject.getCode(), subjectBean);
          }
        }
      }
      Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        subjects.add(map.get(entry.getKey()));
      }
    }
    return subjects;
  }

  public static class PhasesBean {

    private String code;
    private String name;

    public String getCode() {
      return code;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * Holds one subject with the classes that teach it. As a spinner item it shows the subject's
   * name and uses its code, so subject must be set before either spinner method is called.
   */
  public static class SubjectClazzInfoBean implements SpinnerItemValue {

    private SubjectBean subject;
    private List<ClazzsBean> clazzs;

    public SubjectBean getSubject() {
      return subject;
    }

    public void setSubject(SubjectBean subject) {
      this.subject = subject;
    }

    public List<ClazzsBean> getClazzs() {
      return clazzs;
    }

    public void setClazzs(List<ClazzsBean> clazzs) {
      this.clazzs = clazzs;
    }

    @Override
    public String getSpinnerItemName() {
      return getSubject().getName();
    }

    @Override
    public String getSpinnerItemCode() {
      return getSubject().getCode();
    }

    public static class SubjectBean {

      private String code;
      private String name;

      public String getCode() {
        return code;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }
    }

    public static class ClazzsBean implements Parcelable, SpinnerItemValue {

      private String clazzId;
      private String clazzName;
      private String gradeCode;
      private String gradeName;
      private String phaseName;
      private String phaseCode;

      /**
       * The explicit no-argument constructor is needed because declaring the Parcel constructor
       * removes the default one, and getSubjectClazzInfo builds beans with it.
       */
      public ClazzsBean() {}

      /**
       * Reads fields in the exact order writeToParcel writes them, with phaseCode before
       * phaseName; changing one order without the other would shift values into the wrong fields.
       */
      protected ClazzsBean(Parcel in) {
        clazzId = in.readString();
        clazzName = in.readString();
        gradeCode = in.readString();
        gradeName = in.readString();
        phaseCode = in.readString();
        phaseName = in.readString();
      }

      /**
       * Android uses this static CREATOR field to rebuild ClazzsBean objects and arrays from a
       * Parcel.
       */
      public static final Creator<ClazzsBean> CREATOR = new Creator<ClazzsBean>() {
        @Override
        public ClazzsBean createFromParcel(Parcel in) {
          return new ClazzsBean(in);
        }

        @Override
        public ClazzsBean[] newArray(int size) {
          return new ClazzsBean[size];
        }
      };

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

      public String getGradeCode() {
        return gradeCode;
      }

      public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
      }

      public String getGradeName() {
        return gradeName;
      }

      public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
      }

      public String getPhaseName() {
        return phaseName;
      }

      public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
      }

      public String getPhaseCode() {
        return phaseCode;
      }

      public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
      }

      @Override
      public int describeContents() {
        // Returns 0 because the bean writes only strings and holds no file descriptors.
        return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clazzId);
        dest.writeString(clazzName);
        dest.writeString(gradeCode);
        dest.writeString(gradeName);
        dest.writeString(phaseCode);
        dest.writeString(phaseName);
      }

      @Override
      public String getSpinnerItemName() {
        return getClazzName();
      }

      @Override
      public String getSpinnerItemCode() {
        return getClazzId();
      }
    }
  }
}
