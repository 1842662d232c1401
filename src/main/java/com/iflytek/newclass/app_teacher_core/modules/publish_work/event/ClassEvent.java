package com.iflytek.newclass.app_teacher_core.modules.publish_work.event;

/**
 * 发布对象页的事件：1 选择变化，2 加载出错（带 message），4 班级被勾选（清除分组勾选），
 * 6 分组被勾选（清除班级勾选）
 */
public class ClassEvent {

    public int type;
    public String message;

    public ClassEvent(int type) {
        this.type = type;
    }
}
