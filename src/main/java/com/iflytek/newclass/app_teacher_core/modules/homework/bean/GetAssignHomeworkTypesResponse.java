/*
 * Response listing the homework types a teacher can assign, each with code, name, icon and
 * description strings. The list is null when the JSON omits it, since nothing here initializes it.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 可布置的作业类型
 */
public class GetAssignHomeworkTypesResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<HomeworkTypeListBean> homeworkTypeList;

        public List<HomeworkTypeListBean> getHomeworkTypeList() {
            return homeworkTypeList;
        }

        public static class HomeworkTypeListBean {

            /**
             * The JSON key code lands in codeX through the annotation.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            private String icon;
            private String desc;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
