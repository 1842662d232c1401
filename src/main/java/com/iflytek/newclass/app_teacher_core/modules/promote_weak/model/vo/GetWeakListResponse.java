/*
 * Response listing weaknesses to reinforce, one entry per homework. result wraps a single list of
 * WeaknessSolidifyListBean, each naming a homework by id and name, counting weak items against a
 * total, and carrying phase and subject as code-name pairs. Every level is a plain getter-setter
 * holder with no logic. No field is initialized, so any level the response omits stays null and
 * nothing here replaces a null list with an empty one.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetWeakListResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * The only field of the result; callers reach it through
         * getResult().getWeaknessSolidifyList(), and either step can be null.
         */
        private List<WeaknessSolidifyListBean> weaknessSolidifyList;

        public List<WeaknessSolidifyListBean> getWeaknessSolidifyList() {
            return weaknessSolidifyList;
        }

        public void setWeaknessSolidifyList(List<WeaknessSolidifyListBean> weaknessSolidifyList) {
            this.weaknessSolidifyList = weaknessSolidifyList;
        }

        public static class WeaknessSolidifyListBean {
            private String weaknessId;
            private String hwId;
            private String hwName;
            /**
             * weakCount and totalCount are independent ints; nothing keeps weakCount at or below
             * totalCount, and a ratio such as 3 of 12 needs totalCount checked for 0 first.
             */
            private int weakCount;
            private int totalCount;
            /**
             * Phase and subject share the CodeNameBean shape: a code plus a display name.
             */
            private CodeNameBean phase;
            private CodeNameBean subject;

            public String getWeaknessId() {
                return weaknessId;
            }

            public void setWeaknessId(String weaknessId) {
                this.weaknessId = weaknessId;
            }

            public String getHwId() {
                return hwId;
            }

            public void setHwId(String hwId) {
                this.hwId = hwId;
            }

            public String getHwName() {
                return hwName;
            }

            public void setHwName(String hwName) {
                this.hwName = hwName;
            }

            public int getWeakCount() {
                return weakCount;
            }

            public void setWeakCount(int weakCount) {
                this.weakCount = weakCount;
            }

            public int getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(int totalCount) {
                this.totalCount = totalCount;
            }

            public CodeNameBean getPhase() {
                return phase;
            }

            public void setPhase(CodeNameBean phase) {
                this.phase = phase;
            }

            public CodeNameBean getSubject() {
                return subject;
            }

            public void setSubject(CodeNameBean subject) {
                this.subject = subject;
            }

            /**
             * Reusable code-name pair; with no equals defined, two pairs with the same code
             * compare equal only when they are the same object.
             */
            public static class CodeNameBean {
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
        }
    }
}
