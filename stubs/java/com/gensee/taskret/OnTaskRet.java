// Stand-in for the Gensee live/recorded class SDK (com.gensee): result of an SDK task.
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean ret, int id, String desc);
}
