/*
 * Pairs submit_status with stu_hw_id, both set by the constructor and left as public fields.
 */
package com.iflytek.icola.lib_base.net.upload.event;

public class CorrectEvent {

    public int submit_status;
    public String stu_hw_id;

    public CorrectEvent(int submit_status, String stu_hw_id) {
        this.submit_status = submit_status;
        this.stu_hw_id = stu_hw_id;
    }
}
