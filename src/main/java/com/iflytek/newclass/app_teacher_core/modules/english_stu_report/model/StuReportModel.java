/*
 * Holds one student's English report as plain data: class-level and student scores plus three
 * lists of per-item results for words, dialogues and texts. Nothing here computes or checks
 * values; scores are stored exactly as set, and each list stays null until its setter runs. Each
 * of the three nested item types carries a transient playing flag beside its reported data. That
 * flag lets a screen mark which item's audio is active without touching the scores.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model;

import java.util.List;

public class StuReportModel {
    /**
     * The four score fields default to 0.0 when never set, so reading these fields alone cannot
     * tell a zero score from a missing one.
     */
    private double classAveScore;
    private double classMaxScore;
    private double stuScore;
    private double fullScore;
    /**
     * The lists are held by reference: each getter returns the same list its setter received, so
     * changes made through either side show on both. Any of them is null if never set, so check
     * before iterating.
     */
    private List<WordListBean> wordList;
    private List<DialogueListBean> dialogueList;
    private List<TextListBean> textList;

    /**
     * One word item: its text, an audio source, a read-aloud score and four int results, one per
     * word exercise.
     */
    public static class WordListBean {
        private String wordContent;
        private String wordAudioSrc;
        private double wordReadScore;
        /**
         * These four result fields are ints, not booleans; this class gives no meaning to
         * particular values and returns whatever was set.
         */
        private int isRightWordSelect;
        private int isRightEnToCn;
        private int isRightCnToEn;
        private int isRightWriteWord;
        /**
         * Marked transient, so Java serialization and any serializer that honors the modifier skip
         * it; it starts false on each new instance and changes only through setPlaying.
         */
        private transient boolean playing;

        public String getWordContent() {
            return wordContent;
        }

        public void setWordContent(String wordContent) {
            this.wordContent = wordContent;
        }

        public String getWordAudioSrc() {
            return wordAudioSrc;
        }

        public void setWordAudioSrc(String wordAudioSrc) {
            this.wordAudioSrc = wordAudioSrc;
        }

        public double getWordReadScore() {
            return wordReadScore;
        }

        public void setWordReadScore(double wordReadScore) {
            this.wordReadScore = wordReadScore;
        }

        public int getIsRightWordSelect() {
            return isRightWordSelect;
        }

        public void setIsRightWordSelect(int isRightWordSelect) {
            this.isRightWordSelect = isRightWordSelect;
        }

        public int getIsRightEnToCn() {
            return isRightEnToCn;
        }

        public void setIsRightEnToCn(int isRightEnToCn) {
            this.isRightEnToCn = isRightEnToCn;
        }

        public int getIsRightCnToEn() {
            return isRightCnToEn;
        }

        public void setIsRightCnToEn(int isRightCnToEn) {
            this.isRightCnToEn = isRightCnToEn;
        }

        public int getIsRightWriteWord() {
            return isRightWriteWord;
        }

        public void setIsRightWriteWord(int isRightWriteWord) {
            this.isRightWriteWord = isRightWriteWord;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    /**
     * One dialogue line: its position, text, a status string, an audio source and a score.
     */
    public static class DialogueListBean {
        /**
         * Stored as given; nothing here sorts the list by it, so list order and sortIndex can
         * differ.
         */
        private int sortIndex;
        private String dialogueContext;
        /**
         * Kept as an unparsed string; this class checks no particular values.
         */
        private String dialogueContextStatus;
        private String dialogueAuidoSrc;
        private double dialogueScore;
        /**
         * Each instance has its own flag, and nothing here clears the others, so several items can
         * be marked playing at once unless the caller resets them.
         */
        private transient boolean playing;

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getDialogueContext() {
            return dialogueContext;
        }

        public void setDialogueContext(String dialogueContext) {
            this.dialogueContext = dialogueContext;
        }

        public String getDialogueContextStatus() {
            return dialogueContextStatus;
        }

        public void setDialogueContextStatus(String dialogueContextStatus) {
            this.dialogueContextStatus = dialogueContextStatus;
        }

        public String getDialogueAuidoSrc() {
            return dialogueAuidoSrc;
        }

        public void setDialogueAuidoSrc(String dialogueAuidoSrc) {
            this.dialogueAuidoSrc = dialogueAuidoSrc;
        }

        public double getDialogueScore() {
            return dialogueScore;
        }

        public void setDialogueScore(double dialogueScore) {
            this.dialogueScore = dialogueScore;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    /**
     * One text passage, shaped like the dialogue item: position, text, a status string, an audio
     * source and a score.
     */
    public static class TextListBean {
        private int sortIndex;
        private String textContext;
        private String textStatus;
        private String textAuidoSrc;
        private double textScore;
        /**
         * Transient and false by default, like the flag on the word item.
         */
        private transient boolean playing;

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getTextContext() {
            return textContext;
        }

        public void setTextContext(String textContext) {
            this.textContext = textContext;
        }

        public String getTextStatus() {
            return textStatus;
        }

        public void setTextStatus(String textStatus) {
            this.textStatus = textStatus;
        }

        public String getTextAuidoSrc() {
            return textAuidoSrc;
        }

        public void setTextAuidoSrc(String textAuidoSrc) {
            this.textAuidoSrc = textAuidoSrc;
        }

        public double getTextScore() {
            return textScore;
        }

        public void setTextScore(double textScore) {
            this.textScore = textScore;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }

    public double getClassAveScore() {
        return classAveScore;
    }

    public void setClassAveScore(double classAveScore) {
        this.classAveScore = classAveScore;
    }

    public double getClassMaxScore() {
        return classMaxScore;
    }

    public void setClassMaxScore(double classMaxScore) {
        this.classMaxScore = classMaxScore;
    }

    public double getStuScore() {
        return stuScore;
    }

    public void setStuScore(double stuScore) {
        this.stuScore = stuScore;
    }

    public double getFullScore() {
        return fullScore;
    }

    public void setFullScore(double fullScore) {
        this.fullScore = fullScore;
    }

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }

    public List<DialogueListBean> getDialogueList() {
        return dialogueList;
    }

    public void setDialogueList(List<DialogueListBean> dialogueList) {
        this.dialogueList = dialogueList;
    }

    public List<TextListBean> getTextList() {
        return textList;
    }

    public void setTextList(List<TextListBean> textList) {
        this.textList = textList;
    }
}
