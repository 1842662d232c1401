/*
 * Models a network response as nested plain beans. The response holds a ResultBean with title and
 * tip strings, answer publishing fields, a list of MainListBean and two lists of QuesResListBean,
 * and each MainListBean holds a list of OptionListBean. Only QuesResListBean and OptionListBean
 * implement Parcelable, so only those two can cross Android parcel boundaries. OptionListBean
 * embeds two QuesResListBean lists and rebuilds them through QuesResListBean.CREATOR, so the
 * resource bean's parcel layout sits inside the option bean's layout. QuesResListBean also orders
 * itself by sortOrder for sorting.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * The only state added to BaseResponse is result; the public field and its accessor pair reach the
 * same reference, so a write through either is seen by both.
 */
public class BigQuestionDetailResponse extends BaseResponse {
    public ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Plain holder with no logic: every setter stores the given reference as is, with no copy and
     * no null check, so callers share the lists they pass in and can still mutate them.
     */
    public static class ResultBean {

        private String hwTitle;
        private String hwTip;
        private int answerPubType;
        private long answerPubTime;
        /**
         * The accessors are named isPubAnswer and setPubAnswer, so bean-style tools see a property
         * called pubAnswer rather than the field name.
         */
        private boolean isPubAnswer;
        /**
         * Each entry holds one main item together with its own list of OptionListBean records.
         */
        private List<MainListBean> mainList;
        /**
         * Shares its element type with quesResList, so both lists parcel and sort the same way.
         */
        private List<QuesResListBean> ansResList;
        private List<QuesResListBean> quesResList;

        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        public String getHwTip() {
            return hwTip;
        }

        public void setHwTip(String hwTip) {
            this.hwTip = hwTip;
        }

        public int getAnswerPubType() {
            return answerPubType;
        }

        public void setAnswerPubType(int answerPubType) {
            this.answerPubType = answerPubType;
        }

        public long getAnswerPubTime() {
            return answerPubTime;
        }

        public void setAnswerPubTime(long answerPubTime) {
            this.answerPubTime = answerPubTime;
        }

        public List<QuesResListBean> getQuesResList() {
            return quesResList;
        }

        public void setQuesResList(List<QuesResListBean> quesResList) {
            this.quesResList = quesResList;
        }

        public boolean isPubAnswer() {
            return isPubAnswer;
        }

        public void setPubAnswer(boolean pubAnswer) {
            isPubAnswer = pubAnswer;
        }

        public List<QuesResListBean> getAnsResList() {
            return ansResList;
        }

        public void setAnsResList(List<QuesResListBean> ansResList) {
            this.ansResList = ansResList;
        }

        public List<MainListBean> getMainList() {
            return mainList;
        }

        public void setMainList(List<MainListBean> mainList) {
            this.mainList = mainList;
        }

        /**
         * A resource entry that can be written to a Parcel and sorted; only its typed fields
         * travel in the parcel, and its natural order follows sortOrder.
         */
        public static class QuesResListBean implements Parcelable, Comparable<QuesResListBean> {

            private String resourceId;
            /**
             * This field and the other Object-typed ones (totalTime, convertStatus, thumbCount)
             * are never written by writeToParcel, so an instance rebuilt from a parcel has them
             * null.
             */
            private Object questionId;
            /**
             * Stored as a long, while setResSize below takes an int that is widened on assignment;
             * for example, 2048 becomes 2048L.
             */
            private long resSize;
            private int resType;
            private String resExtensionName;
            private String resourcePath;
            private int sortOrder;
            private Object totalTime;
            private Object convertStatus;
            private int convertType;
            private Object thumbCount;
            /**
             * Parcelled with writeStringList and read back with createStringArrayList, so a
             * rebuilt list is an ArrayList and a null list comes back null.
             */
            private List<String> transformPaths;
            private String resourceName;

            /**
             * Reads the nine parcelled values in exactly the order writeToParcel wrote them.
             * Adding, removing or reordering a field on one side without the other shifts every
             * later read and corrupts the instance. Protected access still lets
             * QuesResListBeanCreator, in the same package, call it.
             */
            protected QuesResListBean(Parcel in) {
                resourceId = in.readString();
                resourceName = in.readString();
                resSize = in.readLong();
                resType = in.readInt();
                resExtensionName = in.readString();
                resourcePath = in.readString();
                sortOrder = in.readInt();
                convertType = in.readInt();
                transformPaths = in.createStringArrayList();
            }

            /**
             * Writes resourceId and resourceName first, then size, type, extension, path, sort
             * order, convert type and the path list. This sequence is the wire format that the
             * Parcel constructor and OptionListBean's nested list reads both depend on.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(resourceId);
                dest.writeString(resourceName);
                dest.writeLong(resSize);
                dest.writeInt(resType);
                dest.writeString(resExtensionName);
                dest.writeString(resourcePath);
                dest.writeInt(sortOrder);
                dest.writeInt(convertType);
                dest.writeStringList(transformPaths);
            }

            /**
             * Zero states that the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            public long getResSize() {
                return resSize;
            }

            public void setResSize(int resSize) {
                this.resSize = resSize;
            }

            public int getResType() {
                return resType;
            }

            public void setResType(int resType) {
                this.resType = resType;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public Object getQuestionId() {
                return questionId;
            }

            public void setQuestionId(Object questionId) {
                this.questionId = questionId;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getResExtensionName() {
                return resExtensionName;
            }

            public void setResExtensionName(String resExtensionName) {
                this.resExtensionName = resExtensionName;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public void setResourcePath(String resourcePath) {
                this.resourcePath = resourcePath;
            }

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public Object getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(Object totalTime) {
                this.totalTime = totalTime;
            }

            public Object getConvertStatus() {
                return convertStatus;
            }

            public void setConvertStatus(Object convertStatus) {
                this.convertStatus = convertStatus;
            }

            public int getConvertType() {
                return convertType;
            }

            public void setConvertType(int convertType) {
                this.convertType = convertType;
            }

            public Object getThumbCount() {
                return thumbCount;
            }

            public void setThumbCount(Object thumbCount) {
                this.thumbCount = thumbCount;
            }

            public List<String> getTransformPaths() {
                return transformPaths;
            }

            public void setTransformPaths(List<String> transformPaths) {
                this.transformPaths = transformPaths;
            }

            /**
             * Android looks up this public static CREATOR field by name to unparcel the class. It
             * delegates to QuesResListBeanCreator, and OptionListBean also passes it to
             * createTypedArrayList for its two resource lists.
             */
            public static final Creator<QuesResListBean> CREATOR = new QuesResListBeanCreator();

            /**
             * Orders ascending by sortOrder through subtraction: sortOrder 3 against 5 gives -2,
             * so the first sorts earlier. Equal orders give 0 even for different resources.
             */
            @Override
            public int compareTo(@NonNull QuesResListBean o) {
                return this.getSortOrder() - o.getSortOrder();
            }
        }

        /**
         * Main item record holding an id, type, title and its option entries. Unlike the two other
         * nested beans it is not Parcelable, and its questionId is a String while QuesResListBean
         * keeps an Object.
         */
        public static class MainListBean {

            private String questionId;
            private String questionType;
            private String sortTitle;
            private List<OptionListBean> optionList;

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public String getSortTitle() {
                return sortTitle;
            }

            public void setSortTitle(String sortTitle) {
                this.sortTitle = sortTitle;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public void setOptionList(List<OptionListBean> optionList) {
                this.optionList = optionList;
            }

            /**
             * Option record carrying identifiers, scores, answers, revision and comment data plus
             * two resource lists. Its fields are spread through the class, and the parcel order is
             * set by writeToParcel, not by declaration order.
             */
            public static class OptionListBean implements Parcelable {

                private String studentId;
                private String id;
                private String stuQuestionId;
                private String mainId;
                /**
                 * Declared here but parcelled near the end, after the two resource lists, as
                 * optionScore then totalScore.
                 */
                private double totalScore;
                private double optionScore;
                /**
                 * Reads 31 values in the same order writeToParcel writes them, so both methods
                 * must change together. Booleans come back from single bytes where any nonzero
                 * value means true. The two resource lists are rebuilt through
                 * QuesResListBean.CREATOR, which makes the nested bean's layout part of this
                 * stream.
                 */
                protected OptionListBean(Parcel in) {
                    studentId = in.readString();
                    id = in.readString();
                    stuQuestionId = in.readString();
                    mainId = in.readString();
                    sort = in.readInt();
                    score = in.readDouble();
                    answer = in.readString();
                    stuAnswer = in.readString();
                    stuScore = in.readDouble();
                    isObject = in.readByte() != 0;
                    isRevise = in.readByte() != 0;
                    isNote = in.readString();
                    answerFlag = in.readInt();
                    reviseCount = in.readInt();
                    isCorrected = in.readByte() != 0;
                    isRight = in.readByte() != 0;
                    reviseScore = in.readDouble();
                    reviseStatus = in.readInt();
                    resultType = in.readInt();
                    costTime = in.readInt();
                    comment = in.readString();
                    commentAudio = in.readString();
                    commentAudioTime = in.readInt();
                    isAdopt = in.readInt();
                    sortTitle = in.readString();
                    // A list written by writeTypedList as null is read back as null here; a
                    // non-null one comes back as an ArrayList of rebuilt QuesResListBean entries.
                    answerResList = in.createTypedArrayList(QuesResListBean.CREATOR);
                    reviseResList = in.createTypedArrayList(QuesResListBean.CREATOR);
                    optionScore = in.readDouble();
                    totalScore = in.readDouble();
                    questionType = in.readString();
                    isPublicAnswer = in.readByte() != 0;
                }



                /**
                 * Writes 31 of the class's 41 fields. The Object-typed fields and wholeSort are
                 * skipped, so an instance rebuilt from a parcel has those Object fields null and
                 * wholeSort 0. Each boolean goes out as one byte, 1 for true and 0 for false.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(studentId);
                    dest.writeString(id);
                    dest.writeString(stuQuestionId);
                    dest.writeString(mainId);
                    dest.writeInt(sort);
                    dest.writeDouble(score);
                    dest.writeString(answer);
                    dest.writeString(stuAnswer);
                    dest.writeDouble(stuScore);
                    dest.writeByte((byte) (isObject ? 1 : 0));
                    dest.writeByte((byte) (isRevise ? 1 : 0));
                    dest.writeString(isNote);
                    dest.writeInt(answerFlag);
                    dest.writeInt(reviseCount);
                    dest.writeByte((byte) (isCorrected ? 1 : 0));
                    dest.writeByte((byte) (isRight ? 1 : 0));
                    dest.writeDouble(reviseScore);
                    dest.writeInt(reviseStatus);
                    dest.writeInt(resultType);
                    dest.writeInt(costTime);
                    dest.writeString(comment);
                    dest.writeString(commentAudio);
                    dest.writeInt(commentAudioTime);
                    dest.writeInt(isAdopt);
                    dest.writeString(sortTitle);
                    dest.writeTypedList(answerResList);
                    dest.writeTypedList(reviseResList);
                    dest.writeDouble(optionScore);
                    dest.writeDouble(totalScore);
                    dest.writeString(questionType);
                    dest.writeByte((byte) (isPublicAnswer ? 1 : 0));
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                public int getWholeSort() {
                    return wholeSort;
                }

                public void setWholeSort(int wholeSort) {
                    this.wholeSort = wholeSort;
                }

                private int sort;
                private String sortTitle;
                private double score;
                private String answer;
                private String stuAnswer;
                private double stuScore;
                /**
                 * The accessors isObject and setObject follow the boolean bean pattern, giving a
                 * property named object; isRevise, isCorrected, isRight and isPublicAnswer follow
                 * the same pattern.
                 */
                private boolean isObject;
                private boolean isRevise;
                private String isNote;
                private int answerFlag;
                /**
                 * Like the other Object-typed fields here, this holds whatever value it was given
                 * and is left out of the parcel.
                 */
                private Object childType;
                private int reviseCount;
                private boolean isCorrected;
                private boolean isRight;
                private double reviseScore;
                private int reviseStatus;
                private Object isCollect;
                private Object isShare;
                /**
                 * Drives isRight(): only the value 1 makes it true, so 0, 2 or -1 all read as not
                 * right.
                 */
                private int resultType;
                private Object source;
                private Object sourceQuestionId;
                private int costTime;
                private Object isSubmitted;
                private String comment;
                /**
                 * Declared before commentAudio but written after it; the stream order is comment,
                 * commentAudio, commentAudioTime.
                 */
                private int commentAudioTime;
                private String commentAudio;

                public String getCommentAudio() {
                    return commentAudio;
                }

                public void setCommentAudio(String commentAudio) {
                    this.commentAudio = commentAudio;
                }

                private Object sourceAnchorQuestionIds;
                private Object parentQuestionId;
                private Object sortNum;
                private int isAdopt;
                /**
                 * Both resource lists are written with writeTypedList, answerResList then
                 * reviseResList, between sortTitle and optionScore.
                 */
                private List<QuesResListBean> answerResList;
                private List<QuesResListBean> reviseResList;

                public String getQuestionType() {
                    return questionType;
                }

                public void setQuestionType(String questionType) {
                    this.questionType = questionType;
                }

                private String questionType;

                public List<QuesResListBean> getReviseResList() {
                    return reviseResList;
                }

                public void setReviseResList(List<QuesResListBean> reviseResList) {
                    this.reviseResList = reviseResList;
                }

                /**
                 * Set only through setWholeSort; the sort field that goes into and out of the
                 * parcel is a separate value.
                 */
                private int wholeSort;

                public boolean isPublicAnswer() {
                    return isPublicAnswer;
                }

                public void setPublicAnswer(boolean publicAnswer) {
                    isPublicAnswer = publicAnswer;
                }

                /**
                 * Written as the final byte of the parcel, so any field appended after it must be
                 * added to both the writer and the reader.
                 */
                private boolean isPublicAnswer;

                public double getTotalScore() {
                    return totalScore;
                }

                public void setTotalScore(double totalScore) {
                    this.totalScore = totalScore;
                }

                public double getOptionScore() {
                    return optionScore;
                }

                public void setOptionScore(double optionScore) {
                    this.optionScore = optionScore;
                }

                public String getStudentId() {
                    return studentId;
                }

                public void setStudentId(String studentId) {
                    this.studentId = studentId;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getStuQuestionId() {
                    return stuQuestionId;
                }

                public void setStuQuestionId(String stuQuestionId) {
                    this.stuQuestionId = stuQuestionId;
                }

                public String getMainId() {
                    return mainId;
                }

                public void setMainId(String mainId) {
                    this.mainId = mainId;
                }

                // Returns the whole sort value rather than the stored sort field.
                public int getSort() {
                    return wholeSort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getSortTitle() {
                    return sortTitle;
                }

                public void setSortTitle(String sortTitle) {
                    this.sortTitle = sortTitle;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }

                public void setStuAnswer(String stuAnswer) {
                    this.stuAnswer = stuAnswer;
                }

                public double getStuScore() {
                    return stuScore;
                }

                public void setStuScore(double stuScore) {
                    this.stuScore = stuScore;
                }

                public boolean isObject() {
                    return isObject;
                }

                public void setObject(boolean object) {
                    isObject = object;
                }

                public boolean isRevise() {
                    return isRevise;
                }

                public void setRevise(boolean revise) {
                    isRevise = revise;
                }

                public String getIsNote() {
                    return isNote;
                }

                public void setIsNote(String isNote) {
                    this.isNote = isNote;
                }

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public void setAnswerFlag(int answerFlag) {
                    this.answerFlag = answerFlag;
                }

                public Object getChildType() {
                    return childType;
                }

                public void setChildType(Object childType) {
                    this.childType = childType;
                }

                public int getReviseCount() {
                    return reviseCount;
                }

                public void setReviseCount(int reviseCount) {
                    this.reviseCount = reviseCount;
                }

                public boolean isCorrected() {
                    return isCorrected;
                }

                public void setCorrected(boolean corrected) {
                    isCorrected = corrected;
                }

                // Derived from resultType (1 means right), not from the stored flag.
                public boolean isRight() {
                    return resultType == 1;
                }

                /**
                 * Only stores the flag that travels through the parcel; isRight() ignores it, so
                 * setRight(false) after setResultType(1) still leaves isRight() true.
                 */
                public void setRight(boolean right) {
                    isRight = right;
                }

                public double getReviseScore() {
                    return reviseScore;
                }

                public void setReviseScore(double reviseScore) {
                    this.reviseScore = reviseScore;
                }

                public int getReviseStatus() {
                    return reviseStatus;
                }

                public void setReviseStatus(int reviseStatus) {
                    this.reviseStatus = reviseStatus;
                }

                public Object getIsCollect() {
                    return isCollect;
                }

                public void setIsCollect(Object isCollect) {
                    this.isCollect = isCollect;
                }

                public Object getIsShare() {
                    return isShare;
                }

                public void setIsShare(Object isShare) {
                    this.isShare = isShare;
                }

                public int getResultType() {
                    return resultType;
                }

                public void setResultType(int resultType) {
                    this.resultType = resultType;
                }

                public Object getSource() {
                    return source;
                }

                public void setSource(Object source) {
                    this.source = source;
                }

                public Object getSourceQuestionId() {
                    return sourceQuestionId;
                }

                public void setSourceQuestionId(Object sourceQuestionId) {
                    this.sourceQuestionId = sourceQuestionId;
                }

                public int getCostTime() {
                    return costTime;
                }

                public void setCostTime(int costTime) {
                    this.costTime = costTime;
                }

                public Object getIsSubmitted() {
                    return isSubmitted;
                }

                public void setIsSubmitted(Object isSubmitted) {
                    this.isSubmitted = isSubmitted;
                }

                public String getComment() {
                    return comment;
                }

                public void setComment(String comment) {
                    this.comment = comment;
                }

                public int getCommentAudioTime() {
                    return commentAudioTime;
                }

                public void setCommentAudioTime(int commentAudioTime) {
                    this.commentAudioTime = commentAudioTime;
                }

                public Object getSourceAnchorQuestionIds() {
                    return sourceAnchorQuestionIds;
                }

                public void setSourceAnchorQuestionIds(Object sourceAnchorQuestionIds) {
                    this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
                }

                public Object getParentQuestionId() {
                    return parentQuestionId;
                }

                public void setParentQuestionId(Object parentQuestionId) {
                    this.parentQuestionId = parentQuestionId;
                }

                public Object getSortNum() {
                    return sortNum;
                }

                public void setSortNum(Object sortNum) {
                    this.sortNum = sortNum;
                }

                public int getIsAdopt() {
                    return isAdopt;
                }

                public void setIsAdopt(int isAdopt) {
                    this.isAdopt = isAdopt;
                }

                public List<QuesResListBean> getAnswerResList() {
                    return answerResList;
                }

                public void setAnswerResList(List<QuesResListBean> answerResList) {
                    this.answerResList = answerResList;
                }
                /**
                 * Required public static CREATOR; unparcelling is delegated to
                 * OptionListBeanCreator, which calls the protected Parcel constructor.
                 */
                public static final Creator<OptionListBean> CREATOR = new OptionListBeanCreator();
            }
        }
    }
}
