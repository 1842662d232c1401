package com.iflytek.newclass.app_teacher_core.modules.web.base;

/**
 * Task that refreshes the token on the given interface when run.
 */
class HomeworkJsInterface$1 implements Runnable {
    final HomeworkJsInterface jsInterface;

    HomeworkJsInterface$1(HomeworkJsInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.updateToken();
    }
}
