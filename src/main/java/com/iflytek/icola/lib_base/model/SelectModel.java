/*
 * Holds one option of a select question: its text and whether it is a correct answer, as listed in
 * CardModel.TypeSelect.
 */
package com.iflytek.icola.lib_base.model;

public class SelectModel {


    public SelectModel(String content, boolean correct) {
        this.content = content;
        isCorrect = correct;
    }

    public String content;
    public boolean isCorrect;

}
