/*
 * Response for a weak-point tree three levels deep: a weakness group holds chapters, and each
 * chapter holds points with an anchor topic id and a mastery rate. The levels line up with the
 * three row kinds that GetWeakPointListModel's own comment describes, but these classes only hold
 * the tree and build no rows. All of them are plain getter-setter holders, and no list is
 * initialized, so a level the response omits stays null.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetWeakPointListResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Top of the tree; callers walking it must check each list level for null, starting here.
         */
        private List<WeaknessPointsBean> weaknessPoints;

        public List<WeaknessPointsBean> getWeaknessPoints() {
            return weaknessPoints;
        }

        public void setWeaknessPoints(List<WeaknessPointsBean> weaknessPoints) {
            this.weaknessPoints = weaknessPoints;
        }

        public static class WeaknessPointsBean {
            private String name;
            /**
             * Chapter level under one weakness name; null unless set or parsed.
             */
            private List<ChapterPointsBean> chapterPoints;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChapterPointsBean> getChapterPoints() {
                return chapterPoints;
            }

            public void setChapterPoints(List<ChapterPointsBean> chapterPoints) {
                this.chapterPoints = chapterPoints;
            }

            public static class ChapterPointsBean {
                private String name;
                /**
                 * Point level under one chapter; null unless set or parsed.
                 */
                private List<PointsBean> points;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<PointsBean> getPoints() {
                    return points;
                }

                public void setPoints(List<PointsBean> points) {
                    this.points = points;
                }

                public static class PointsBean {
                    private String name;
                    /**
                     * The identifier a GetWeakPointListModel row keeps as its id, according to
                     * that class's comment.
                     */
                    private String anchorTopicId;
                    /**
                     * A double stored as given; no range or unit is fixed here.
                     */
                    private double masteryRate;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getAnchorTopicId() {
                        return anchorTopicId;
                    }

                    public void setAnchorTopicId(String anchorTopicId) {
                        this.anchorTopicId = anchorTopicId;
                    }

                    public double getMasteryRate() {
                        return masteryRate;
                    }

                    public void setMasteryRate(double masteryRate) {
                        this.masteryRate = masteryRate;
                    }
                }
            }
        }
    }
}
