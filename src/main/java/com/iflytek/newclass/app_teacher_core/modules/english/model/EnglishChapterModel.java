/*
 * An English essay item that is either a text passage split into numbered sections, or a dialogue
 * made of role-and-line entries. essayCode picks which one by matching one of two fixed codes. It
 * extends the base model with the essay id, used as the question id, plus the two content lists
 * and two selection flags, and it serializes through Gson as its concrete type. Two preview
 * methods join the content into newline-separated text: one covers every section, the other only
 * selected sections. Sections made by their constructor start selected.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishChapterModel extends EnglishBaseModel implements Serializable {
    /**
     * The essayCode value that marks a text passage; isChapter compares against it.
     */
    public static final String CHAPTER_CODE = "38";
    /**
     * The essayCode value that marks a dialogue; isDrama compares against it.
     */
    public static final String DRAMA_CODE = "39";
    private String essayId;
    private String essayCode;
    private String essayTitle;
    private ArrayList<ChapterModel> textSectionList;
    private ArrayList<DramaModel> dialogSpeakList;
    /**
     * The preview methods do not read chapterSelected or dramaSelected. They act on essayCode and
     * the per-section flags instead.
     */
    private boolean chapterSelected = false;
    private boolean dramaSelected = false;

    public String getEssayId() {
        return essayId;
    }

    public void setEssayId(String essayId) {
        this.essayId = essayId;
    }

    public String getEssayCode() {
        return essayCode;
    }

    public void setEssayCode(String essayCode) {
        this.essayCode = essayCode;
    }

    public String getEssayTitle() {
        return essayTitle;
    }

    public void setEssayTitle(String essayTitle) {
        this.essayTitle = essayTitle;
    }

    public ArrayList<ChapterModel> getTextSectionList() {
        return textSectionList;
    }

    public void setTextSectionList(ArrayList<ChapterModel> textSectionList) {
        this.textSectionList = textSectionList;
    }

    public ArrayList<DramaModel> getDialogSpeakList() {
        return dialogSpeakList;
    }

    public void setDialogSpeakList(ArrayList<DramaModel> dialogSpeakList) {
        this.dialogSpeakList = dialogSpeakList;
    }

    public boolean isChapterSelected() {
        return chapterSelected;
    }

    public void setChapterSelected(boolean chapterSelected) {
        this.chapterSelected = chapterSelected;
    }

    public boolean isDramaSelected() {
        return dramaSelected;
    }

    public void setDramaSelected(boolean dramaSelected) {
        this.dramaSelected = dramaSelected;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Parses into EnglishChapterModel so that Gson also fills the essay fields and lists; the base
     * version would read only the base fields.
     */
    @Override
    public EnglishChapterModel fromString(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, EnglishChapterModel.class);
    }

    /**
     * The essay id serves as the question id, and it is null if no essay id was set.
     */
    @Override
    public String getQuestionId() {
        return essayId;
    }

    /**
     * The constant comes first, so a null essayCode gives false rather than an exception.
     */
    public boolean isChapter() {
        return CHAPTER_CODE.equals(essayCode);
    }

    public boolean isDrama() {
        return DRAMA_CODE.equals(essayCode);
    }

    /**
     * Builds preview text with one line per section or dialogue entry. If essayCode matches
     * neither code, or the matching list is null, the result is an empty string. Example: sections
     * "A" and "B" give "A\nB".
     */
    public String getPreviewContent() {
        StringBuilder sb = new StringBuilder();
        if (isChapter() && textSectionList != null) {
            for (ChapterModel model : textSectionList) {
                // A separator is added only after something has been written, so the text never
                // starts with a newline.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                // A null section text is appended by StringBuilder as the word null.
                sb.append(model.getSectionContext());
            }
        } else if (isDrama() && dialogSpeakList != null) {
            for (DramaModel model : dialogSpeakList) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                String role = model.getRole();
                String speakContext = model.getSpeakContext();
                // Entries with neither a role nor a line are skipped.
                if (StringUtils.isEmpty(role) && StringUtils.isEmpty(speakContext)) {
                    continue;
                }
                // Without a role only the line is written; otherwise the output is role, colon,
                // line, such as Tom:Hello. A role with a null line gives Tom:null.
                if (StringUtils.isEmpty(role)) {
                    sb.append(model.getSpeakContext());
                } else {
                    sb.append(model.getRole()).append(":").append(model.getSpeakContext());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Joins text the same way as getPreviewContent, but for a passage it keeps only sections whose
     * flag is set. Dialogue entries have no flag, so a dialogue gives the same text as the full
     * preview.
     */
    public String getPreviewContentSelected() {
        StringBuilder sb = new StringBuilder();
        if (isChapter() && textSectionList != null) {
            for (ChapterModel model : textSectionList) {
                // The newline check sits inside the selection test, so an unselected section adds
                // neither text nor separator.
                if (model.isSectionSelected()) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(model.getSectionContext());
                }
            }
        } else if (isDrama() && dialogSpeakList != null) {
            for (DramaModel model : dialogSpeakList) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                String role = model.getRole();
                String speakContext = model.getSpeakContext();
                if (StringUtils.isEmpty(role) && StringUtils.isEmpty(speakContext)) {
                    continue;
                }
                if (StringUtils.isEmpty(role)) {
                    sb.append(model.getSpeakContext());
                } else {
                    sb.append(model.getRole()).append(":").append(model.getSpeakContext());
                }
            }
        }
        return sb.toString();
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing EnglishChapterModel and
     * has to be created through one.
     */
    public class ChapterModel implements Serializable {
        private int sectionIndex;
        private String sectionContext;
        /**
         * Defaults to selected, so a section built by its constructor appears in the selected
         * preview until the flag is cleared.
         */
        private boolean sectionSelected = true;

        public int getSectionIndex() {
            return sectionIndex;
        }

        public void setSectionIndex(int sectionIndex) {
            this.sectionIndex = sectionIndex;
        }

        public String getSectionContext() {
            return sectionContext;
        }

        public void setSectionContext(String sectionContext) {
            this.sectionContext = sectionContext;
        }

        public boolean isSectionSelected() {
            return sectionSelected;
        }

        public void setSectionSelected(boolean sectionSelected) {
            this.sectionSelected = sectionSelected;
        }
    }

    public class DramaModel implements Serializable {
        private String role;
        private String speakContext;

        /**
         * This is the only constructor, and it needs both values; there is no no-argument
         * constructor.
         */
        public DramaModel(String role, String speakContext) {
            this.role = role;
            this.speakContext = speakContext;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getSpeakContext() {
            return speakContext;
        }

        public void setSpeakContext(String speakContext) {
            this.speakContext = speakContext;
        }
    }
}
