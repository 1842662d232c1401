/*
 * Static entry points that build a task and start it. startDownload and startHttpGet call
 * onFinished, which prepares the task and runs it in the background, and then return the task as a
 * TaskCallback while the work goes on.
 */
package com.iflytek.app.framework.utils.update;

import com.iflytek.app.framework.utils.update.model.TaskCallback;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;

public class TaskLauncher
{
    public static final String SPEEX = "speex";
    public static final String PHOTO = "photo";

    public static void launchHttpGet()
    {
        HttpGetTask httpGetTask = new HttpGetTask("http://www.vendor.example", null);
        httpGetTask.isRunning();
    }

    public static TaskCallback startDownload(String fileUrl, String filePath, TaskProcessListener listener)
    {
        DownloadTask dTask = new DownloadTask(fileUrl, filePath, listener);
        dTask.onFinished();
        return dTask;
    }

    public static TaskCallback startHttpGet(String strUrl, TaskProcessListener listener)
    {
        HttpGetTask getTask = new HttpGetTask(strUrl, listener);
        getTask.onFinished();
        return getTask;
    }
}
