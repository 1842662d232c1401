package com.iflytek.zkk.model;

import java.io.Serializable;

/**
 * How much of a lesson's playback the user has watched, in percent.
 */
public class LessionProgress implements Serializable {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
