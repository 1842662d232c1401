/*
 * Returns groups nested under categories: result holds categories, each with an id, a name, a
 * remark, an icon address and its groups. Each group carries an id, a name, a student count, an
 * int status and the class source it was created from. All levels are read-only and unset by this
 * class, so every list and the class source may be null. CategoryInfo and GroupInfo in the model
 * package hold matching fields, plus an expand flag and parceling that these types lack.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 我的分组列表：按类别列出分组
 */
public class GetMyGroupResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CategoryListBean> categoryList;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public static class CategoryListBean {

            private String categoryId;
            private String name;
            private String remark;
            private String iconUrl;
            private List<GroupListBean> groupList;

            public String getCategoryId() {
                return categoryId;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public List<GroupListBean> getGroupList() {
                return groupList;
            }

            public static class GroupListBean {

                private String groupId;
                private String name;
                /**
                 * Stored as sent and never checked against any student list.
                 */
                private int studentTotal;
                private int status;
                /**
                 * Only the source's type and name come back here, without the icon address that
                 * the class source list provides.
                 */
                private ClassSourceBean classSource;

                public String getGroupId() {
                    return groupId;
                }

                public String getName() {
                    return name;
                }

                public int getStudentTotal() {
                    return studentTotal;
                }

                public int getStatus() {
                    return status;
                }

                public ClassSourceBean getClassSource() {
                    return classSource;
                }

                public static class ClassSourceBean {

                    private String classSourceType;
                    private String name;

                    public String getClassSourceType() {
                        return classSourceType;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
