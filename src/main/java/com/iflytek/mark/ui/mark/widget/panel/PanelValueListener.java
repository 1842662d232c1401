/*
 * Callback that receives the tag string of whichever scoring-panel control was tapped.
 */
package com.iflytek.mark.ui.mark.widget.panel;

/**
 *  打分面板分值监听器
 */
public interface PanelValueListener {
    void onValueSelected(String content);
}
