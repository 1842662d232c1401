/*
 * Read-only list of students. Each has an id, a name and a selected flag; only the flag has a
 * setter, so callers can toggle it.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.ArrayList;

public class MasterLowStuInfo extends BaseBean {
    private ArrayList<LowMastryStudentsInfoBean> lowMastryStudentsInfo;

    public ArrayList<LowMastryStudentsInfoBean> getLowMastryStudentsInfo() {
        return lowMastryStudentsInfo;
    }

    public static class LowMastryStudentsInfoBean extends BaseBean {
        private String studentId;
        private String studentName;
        /**
         * Defaults to false. Each list entry keeps its own flag, so selecting one student leaves
         * the others unchanged.
         */
        private boolean selected;

        public String getStudentId() {
            return studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
