/*
 * Read-only container of two lists. One holds anchor mapping entries, whose type has no fields of
 * its own; the other holds examination type entries, each carrying only a type code.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class ClassMapInfo extends BaseBean {
    private List<AnchorMappingDataBean> anchorMappingData;
    private List<ExaminationTypeListBean> examinationTypeList;

    public List<AnchorMappingDataBean> getAnchorMappingData() {
        return anchorMappingData;
    }

    public List<ExaminationTypeListBean> getExaminationTypeList() {
        return examinationTypeList;
    }

    /**
     * Declares no fields, so an instance holds only what it inherits.
     */
    public static class AnchorMappingDataBean extends BaseBean {
    }

    public static class ExaminationTypeListBean extends BaseBean {
        /**
         * The only value exposed per examination type; no name or label comes with the code.
         */
        private String examinationTypeCode;

        public String getExaminationTypeCode() {
            return examinationTypeCode;
        }
    }
}
