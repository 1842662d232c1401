/*
 * Holds homework_id and submit_status as public fields; the constructor takes the id first, the
 * reverse of CorrectEvent.
 */
package com.iflytek.icola.lib_base.net.upload.event;

public class HomeworkSubmitEvent {

    public String homework_id;
    public int submit_status;

    public HomeworkSubmitEvent(String homework_id, int submit_status) {
        this.homework_id = homework_id;
        this.submit_status = submit_status;
    }
}
