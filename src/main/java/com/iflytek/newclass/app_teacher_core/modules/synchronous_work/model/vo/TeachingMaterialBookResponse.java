/*
 * Response body for a two-level list: the result holds teaching materials, and each material holds
 * its books. Both levels carry a code, a name and a selection flag. Unlike the other responses,
 * the field is named code directly, so no @SerializedName is needed. The flags are parsed
 * independently, and nothing here ties a book's flag to its material's.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class TeachingMaterialBookResponse extends BaseResponse {
    /**
     * Null when the reply has no result key.
     */
    private ResultBean result;

    public static class ResultBean {
        /**
         * Order follows the reply.
         */
        private List<TeachingMaterialListBean> teachingMaterialList;

        public static class TeachingMaterialListBean {
            private String code;
            private String name;
            /**
             * Gson matches the JSON key isSelected by field name; false when absent.
             */
            private boolean isSelected;
            /**
             * Books belonging only to this material; null or empty when it has none.
             */
            private List<BookListBean> bookList;

            public static class BookListBean {
                private String code;
                private String name;
                /**
                 * Independent of the parent material's flag. For example, a material can arrive
                 * unselected while one of its books is selected.
                 */
                private boolean isSelected;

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

                public boolean isIsSelected() {
                    return isSelected;
                }

                public void setIsSelected(boolean isSelected) {
                    this.isSelected = isSelected;
                }
            }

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

            public boolean isIsSelected() {
                return isSelected;
            }

            public void setIsSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public List<BookListBean> getBookList() {
                return bookList;
            }

            public void setBookList(List<BookListBean> bookList) {
                this.bookList = bookList;
            }
        }

        public List<TeachingMaterialListBean> getTeachingMaterialList() {
            return teachingMaterialList;
        }

        public void setTeachingMaterialList(List<TeachingMaterialListBean> teachingMaterialList) {
            this.teachingMaterialList = teachingMaterialList;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
