/*
 * Response listing publish targets: classes grouped by grade, and the teacher's groups, plus a
 * hasGroupPermission flag alongside them. Each grade's classes reuse PublishWorkClassBean, so
 * their check flags can be set on the parsed objects directly, as can those of GroupListBean. No
 * list is initialized, so any level the response omits stays null.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PublishWorkClassBean;

import java.util.ArrayList;

/**
 * 发布对象：按年级列出的班级，或老师的分组
 */
public class ClassResponse extends BaseResponse {

    private ClassesModel result;

    public ClassesModel getResult() {
        return result;
    }

    public static class ClassesModel {

        private boolean hasGroupPermission;
        private ArrayList<GradeListBean> gradeList;
        private ArrayList<GroupListBean> groupList;

        public boolean isHasGroupPermission() {
            return hasGroupPermission;
        }

        public ArrayList<GradeListBean> getGradeList() {
            return gradeList;
        }

        public ArrayList<GroupListBean> getGroupList() {
            return groupList;
        }

        public static class GradeListBean {

            /**
             * The JSON key is code; Gson maps it to codeX through this annotation, so renaming the
             * field keeps the mapping while changing the annotation value breaks it.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /**
             * Gson matches this field by its own name isShowAiSwitch, and the getter repeats the
             * prefix as isIsShowAiSwitch.
             */
            private boolean isShowAiSwitch;
            private ArrayList<PublishWorkClassBean> classList;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public boolean isIsShowAiSwitch() {
                return isShowAiSwitch;
            }

            public ArrayList<PublishWorkClassBean> getClassList() {
                return classList;
            }
        }

        public static class GroupListBean {

            private String id;
            private String groupName;
            /**
             * Selection flag on the group, changed through setCheck after parsing.
             */
            private boolean check;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
