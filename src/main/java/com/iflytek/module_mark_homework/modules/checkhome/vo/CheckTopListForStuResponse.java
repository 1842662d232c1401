/*
 * Response type nesting lists three levels deep: the result holds a student homework id and a main
 * list, each main entry holds an option list, and each option holds answer resources. None of
 * these types declares a setter or constructor, and every getter returns its field as is.
 */
package com.iflytek.module_mark_homework.modules.checkhome.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class CheckTopListForStuResponse extends BaseResponse {

    /**
     * Null until filled, as are the mainList, optionList and answerResList fields, so a caller
     * walks result, main list, option list and answer list, checking each for null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String stuHwId;
        private List<MainListBean> mainList;

        public String getStuHwId() {
            return stuHwId;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public static class MainListBean {
            private List<OptionListBean> optionList;

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public static class OptionListBean {
                /**
                 * These three fields are public, so callers read and change them directly, unlike
                 * the private fields below.
                 */
                public boolean isCorrected;
                /**
                 * isAdopt is an int, not a boolean like isCorrected; no values are defined for it
                 * here.
                 */
                public int isAdopt;
                public int commentAudioTime;
                private String stuQuestionId;
                /**
                 * sort and sortNum are separate strings; nothing here relates them or turns them
                 * into numbers.
                 */
                private String sort;
                private int resultType;
                /**
                 * score and stuScore are separate floats; no check keeps stuScore within score.
                 */
                private float score;
                private float stuScore;
                private int answerFlag;
                private String sortNum;
                private int reviseStatus;
                private String sourceQuestionId;
                /**
                 * Held by reference; each element describes one resource by id, name, int type,
                 * path, total time and sort order.
                 */
                private List<AnswerResListBean> answerResList;

                public String getStuQuestionId() {
                    return stuQuestionId;
                }

                public String getSort() {
                    return sort;
                }

                public int getResultType() {
                    return resultType;
                }

                public float getScore() {
                    return score;
                }

                public float getStuScore() {
                    return stuScore;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public String getSortNum() {
                    return sortNum;
                }

                public int getReviseStatus() {
                    return reviseStatus;
                }

                public String getSourceQuestionId() {
                    return sourceQuestionId;
                }

                public List<AnswerResListBean> getAnswerResList() {
                    return answerResList;
                }

                public static class AnswerResListBean {
                    private String resourceId;
                    private String resourceName;
                    private int resourceType;
                    private String resourcePath;
                    private int totalTime;
                    private String sortOrder;

                    public String getResourceId() {
                        return resourceId;
                    }

                    public String getResourceName() {
                        return resourceName;
                    }

                    public int getResourceType() {
                        return resourceType;
                    }

                    public String getResourcePath() {
                        return resourcePath;
                    }

                    public int getTotalTime() {
                        return totalTime;
                    }

                    public String getSortOrder() {
                        return sortOrder;
                    }
                }
            }
        }
    }
}
