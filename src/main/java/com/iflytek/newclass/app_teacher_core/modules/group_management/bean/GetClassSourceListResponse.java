/*
 * Lists class sources, each with a type string, a display name and an icon address. The type
 * string matches the classSourceType field taken by the create-group and student-from-class
 * requests.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 分组的学生来源列表
 */
public class GetClassSourceListResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Nothing here assigns it, so it may be null and needs a check before looping.
         */
        private List<ClassSourceListBean> classSourceList;

        public List<ClassSourceListBean> getClassSourceList() {
            return classSourceList;
        }

        public static class ClassSourceListBean {

            private String classSourceType;
            private String name;
            private String iconUrl;

            public String getClassSourceType() {
                return classSourceType;
            }

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
