/*
 * List entry for one knowledge point: id, name and two parallel nested groups, mastery rate and
 * test count, each with school, area and class-level values. Every value is a String, so any
 * arithmetic or comparison needs parsing by the caller. selected and itemType are plain stored
 * state kept next to the data, and implementing RecyclerAdapterTypeEx.TypeEntity lets an entry be
 * passed where that type is expected.
 */
package com.iflytek.report.model;

import com.iflytek.report.ui.widget.popup.RecyclerAdapterTypeEx;

/**
 * Pad 端知识点掌握情况：校/区/班掌握率和考查次数
 */
public class PadWeakSpotInfo implements RecyclerAdapterTypeEx.TypeEntity {
    private String id;
    private String name;
    /**
     * Kept as a string like every other figure here.
     */
    private String collegeCount;
    private MastereRateBean mastereRate;
    private TestCountBean testCount;
    /**
     * Selection state for this entry only; nothing here clears other entries when one is selected.
     */
    private boolean selected;
    /**
     * Stored as given; the class never derives it from its data.
     */
    private int itemType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCollegeCount() {
        return collegeCount;
    }

    public void setCollegeCount(String collegeCount) {
        this.collegeCount = collegeCount;
    }

    public MastereRateBean getMastereRate() {
        return mastereRate;
    }

    public void setMastereRate(MastereRateBean mastereRate) {
        this.mastereRate = mastereRate;
    }

    public TestCountBean getTestCount() {
        return testCount;
    }

    public void setTestCount(TestCountBean testCount) {
        this.testCount = testCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 掌握率
     */
    public static class MastereRateBean {
        /**
         * School and area rates sit here directly, while the class rate lies one level deeper in
         * classDetail.
         */
        private String school;
        private String area;
        private ClassDetailBean classDetail;

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public ClassDetailBean getClassDetail() {
            return classDetail;
        }

        public void setClassDetail(ClassDetailBean classDetail) {
            this.classDetail = classDetail;
        }
    

        /**
         * 班级掌握率
         */
        public static class ClassDetailBean {
            /**
             * Reached through getMastereRate().getClassDetail(), where either step may return null
             * when unset.
             */
            private String rate;

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }
        }
    }
    /**
     * 考查次数
     */
    public static class TestCountBean {
        private String school;
        private String area;
        /**
         * Holds ClassDetailBeanX, a different type from the rate's ClassDetailBean, carrying a
         * count instead of a rate.
         */
        private ClassDetailBeanX classDetail;

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public ClassDetailBeanX getClassDetail() {
            return classDetail;
        }

        public void setClassDetail(ClassDetailBeanX classDetail) {
            this.classDetail = classDetail;
        }
    

        /**
         * 班级考查次数
         */
        public static class ClassDetailBeanX {
            /**
             * Reached through getTestCount().getClassDetail(); either step may return null when
             * unset.
             */
            private String count;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }
        }
    }
}
