/*
 * A nested, public-field shape for saving English work: a book and chapter code plus speaking
 * entries. Each entry lists word codes, word types and essays, and each essay carries practice
 * types, subscripts and a selection flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import java.util.ArrayList;
import java.util.List;

public class SaveEnglishModel {
    public String bookCode;
    public String chapterCode;
    /**
     * Every list here starts empty rather than null, so callers can add to it at once.
     */
    public List<SpeakingDatas> speakingDatas = new ArrayList<>();
    public static class SpeakingDatas {
        public List<String> wordCodes = new ArrayList<>();
        public List<String> wordTypes = new ArrayList<>();
        public List<EssayList> essayList = new ArrayList<>();
        public static class EssayList {
            public String essayId;
            public String essayCode;
            public List<String> speakingPracticeTypes = new ArrayList<>();
            public List<Integer> subscripts = new ArrayList<>();
            public boolean isSelection;

        }
    }
}
