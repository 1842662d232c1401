/*
 * Maps the press reply into three nested levels: phases, then subjects per phase, then presses per
 * subject. Every class has getters only, so its values come from whatever fills the fields when
 * the reply is read, and callers only read them. A missing array in the reply leaves its list
 * null, so each level must be null-checked before it is iterated.
 */
package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Textbook presses per phase and subject: result[{phaseCode, phaseName, phasePresses[{subjectCode,
 * subjectName, pressList[{pressCode, pressName, selected}]}]}].
 */
public class GetSubjectPressResponse extends BaseResponse {

    /**
     * Null when the reply carries no result array.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String phaseCode;
        private String phaseName;
        private List<PhasePressesBean> phasePresses;

        public String getPhaseCode() {
            return phaseCode;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public List<PhasePressesBean> getPhasePresses() {
            return phasePresses;
        }

        /**
         * Nested in ResultBean because each subject list belongs to one phase.
         */
        public static class PhasePressesBean {
            private String subjectCode;
            private String subjectName;
            private List<PressListBean> pressList;

            public String getSubjectCode() {
                return subjectCode;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public List<PressListBean> getPressList() {
                return pressList;
            }

            public static class PressListBean {
                private String pressCode;
                private String pressName;
                /**
                 * The server's flag for this press; a primitive, so it reads false when the reply
                 * omits it.
                 */
                private boolean selected;

                public String getPressCode() {
                    return pressCode;
                }

                public String getPressName() {
                    return pressName;
                }

                public boolean isSelected() {
                    return selected;
                }
            }
        }
    }
}
