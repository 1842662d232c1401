/*
 * A single English word item that extends the base model with a word code, the word's text, a
 * selected flag, and five flags for which practice forms apply to the word. getWordTypeList turns
 * the set flags into a list of fixed type codes, and the word code serves as the question id. The
 * model serializes through Gson as its concrete type.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnglishWordModel extends EnglishBaseModel implements Serializable {
    /**
     * Five type codes, one per practice flag, emitted by getWordTypeList. They are private, so
     * other code sees them only through that list.
     */
    private static final String READ_CODE = "33";
    private static final String SELECT_CODE = "34";
    private static final String E2C_CODE = "35";
    private static final String C2E_CODE = "36";
    private static final String WRITE_CODE = "37";
    private String wordCode;
    private String wordContext;
    private boolean hasRead;
    private boolean hasSelect;
    private boolean hasE2C;
    private boolean hasC2E;
    private boolean hasWrite;
    private boolean isSelected;

    public String getWordCode() {
        return wordCode;
    }

    public void setWordCode(String wordCode) {
        this.wordCode = wordCode;
    }

    public String getWordContext() {
        return wordContext;
    }

    public void setWordContext(String wordContext) {
        this.wordContext = wordContext;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }

    public boolean isHasE2C() {
        return hasE2C;
    }

    public void setHasE2C(boolean hasE2C) {
        this.hasE2C = hasE2C;
    }

    public boolean isHasC2E() {
        return hasC2E;
    }

    public void setHasC2E(boolean hasC2E) {
        this.hasC2E = hasC2E;
    }

    public boolean isHasWrite() {
        return hasWrite;
    }

    public void setHasWrite(boolean hasWrite) {
        this.hasWrite = hasWrite;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Parses as EnglishWordModel so that the word fields are read too, not only the base fields.
     */
    @Override
    public EnglishWordModel fromString(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, EnglishWordModel.class);
    }

    /**
     * The word code is the question id; it is null when no code was set.
     */
    @Override
    public String getQuestionId() {
        return wordCode;
    }

    /**
     * Adds codes in the fixed order read, select, E2C, C2E, write, and skips any flag that is
     * unset. Example: with only hasRead and hasWrite set, the list holds the read code and then
     * the write code. With no flag set the list is empty, never null. A new list is built on every
     * call.
     */
    public List<String> getWordTypeList() {
        List<String> typeList = new ArrayList<>();
        if (hasRead) {
            typeList.add(EnglishWordModel.READ_CODE);
        }
        if (hasSelect) {
            typeList.add(EnglishWordModel.SELECT_CODE);
        }
        if (hasE2C) {
            typeList.add(EnglishWordModel.E2C_CODE);
        }
        if (hasC2E) {
            typeList.add(EnglishWordModel.C2E_CODE);
        }
        if (hasWrite) {
            typeList.add(EnglishWordModel.WRITE_CODE);
        }
        return typeList;
    }
}
