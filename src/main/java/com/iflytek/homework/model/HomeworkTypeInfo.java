/*
 * Read-only homework type made of a type string, a name and a list of HomeworkSubjectInfo
 * subjects.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class HomeworkTypeInfo extends BaseBean {
    /**
     * Constant naming the daily homework type, for comparison with getType().
     */
    public static final String TYPE_DAILY_HOMEWORK = "daily";

    private String type;
    private String name;
    private List<HomeworkSubjectInfo> subjects;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<HomeworkSubjectInfo> getSubjects() {
        return subjects;
    }
}
