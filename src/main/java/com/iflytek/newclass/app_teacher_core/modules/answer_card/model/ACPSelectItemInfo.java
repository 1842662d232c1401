package com.iflytek.newclass.app_teacher_core.modules.answer_card.model;

/**
 * One option of a small topic: label A, B, ... and the name shown (the letter, or 正确/错误 for a judge pair).
 */
public class ACPSelectItemInfo {
    private String label;
    private String name;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 判断题的两个选项以“正确”“错误”为名
     */
    public boolean isJudge() {
        return "正确".equals(name) || "错误".equals(name);
    }
}
