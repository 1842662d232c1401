/*
 * Bean of the user's score, parsed from a JSON text with Gson.
 */
package com.iflytek.app.framework.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * The user's point score.
 */
public class MySocreDetail implements Serializable {
    /**
     * 0 when the reply has no score key.
     */
    private long score;

    /** Null when data does not parse. */
    public static MySocreDetail parserMyScoreDetailFromJson(String data) {
        // Only a JsonSyntaxException gives null here, though Gson also returns null for null or
        // empty input.
        try {
            return new Gson().fromJson(data, MySocreDetail.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
