/*
 * Mutable description of a video: id, name, picture and video strings, a duration and a play
 * count, each with a plain getter and setter.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class LeLeVideo extends BaseBean {
    private String id;
    private String name;
    private String pic;
    private String video;
    /**
     * Held as an int, and this class states no unit for it.
     */
    private int duration;
    /**
     * plays is a long, so counts beyond the int range fit, unlike the int watchNum in MicroVideo.
     */
    private long plays;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getVideo() {
        return video;
    }

    public int getDuration() {
        return duration;
    }

    public long getPlays() {
        return plays;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlays(long plays) {
        this.plays = plays;
    }
}
