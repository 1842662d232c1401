/*
 * Response body describing a nested tree: result list, then books, then units, then courses, where
 * each course can hold further courses. Each level has a code read from the JSON key "code" and a
 * name. The types only hold parsed data; walking the tree is left to callers, which must handle a
 * missing list at any level.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetResourceListResponse extends BaseResponse {
    /**
     * Null when the reply has no result key; an empty array gives an empty list instead.
     */
    private List<ResultBean> result;

    public static class ResultBean {
        /**
         * Each result entry can hold several books, so the same book tree can arrive split across
         * entries.
         */
        private List<BookBean> book;

        public static class BookBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /**
             * Units of this book, in the order the reply lists them.
             */
            private List<UnitsBean> units;

            public static class UnitsBean {
                /**
                 * JSON key "code" maps onto codeX.
                 */
                @SerializedName("code")
                private String codeX;
                private String name;
                /**
                 * Top level of the course tree under this unit.
                 */
                private List<CoursesBean> courses;

                /**
                 * Recursive node: a course holds a list of the same type, so the tree has no fixed
                 * depth.
                 */
                public static class CoursesBean {
                    @SerializedName("code")
                    private String codeX;
                    private String name;
                    /**
                     * A leaf course has this list null or empty, and a recursive walk must stop on
                     * both. For example, a unit with course A that holds A1 and A2 gives three
                     * CoursesBean objects, two of them leaves.
                     */
                    private List<CoursesBean> courses;

                    public String getCodeX() {
                        return codeX;
                    }

                    public void setCodeX(String codeX) {
                        this.codeX = codeX;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public List<CoursesBean> getCourses() {
                        return courses;
                    }

                    public void setCourses(List<CoursesBean> courses) {
                        this.courses = courses;
                    }
                }

                public String getCodeX() {
                    return codeX;
                }

                public void setCodeX(String codeX) {
                    this.codeX = codeX;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<CoursesBean> getCourses() {
                    return courses;
                }

                public void setCourses(List<CoursesBean> courses) {
                    this.courses = courses;
                }
            }

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<UnitsBean> getUnits() {
                return units;
            }

            public void setUnits(List<UnitsBean> units) {
                this.units = units;
            }
        }

        public List<BookBean> getBook() {
            return book;
        }

        public void setBook(List<BookBean> book) {
            this.book = book;
        }
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }
}
