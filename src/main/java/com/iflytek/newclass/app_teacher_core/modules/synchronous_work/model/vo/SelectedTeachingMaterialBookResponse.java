/*
 * Response body whose result holds two single objects, teaching-material info and book info, each
 * a code/name pair. Either can be null if its key is missing, so both need a check before reading.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

public class SelectedTeachingMaterialBookResponse extends BaseResponse {
    private ResultBean result;

    public static class ResultBean {
        /**
         * A single object, not a list.
         */
        private TeachingMaterialInfoBean teachingMaterialInfo;
        private BookInfoBean bookInfo;

        public static class TeachingMaterialInfoBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;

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
        }

        /**
         * Same fields as TeachingMaterialInfoBean but a separate type, so the two cannot be
         * swapped by mistake.
         */
        public static class BookInfoBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;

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
        }

        public TeachingMaterialInfoBean getTeachingMaterialInfo() {
            return teachingMaterialInfo;
        }

        public void setTeachingMaterialInfo(TeachingMaterialInfoBean teachingMaterialInfo) {
            this.teachingMaterialInfo = teachingMaterialInfo;
        }

        public BookInfoBean getBookInfo() {
            return bookInfo;
        }

        public void setBookInfo(BookInfoBean bookInfo) {
            this.bookInfo = bookInfo;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
