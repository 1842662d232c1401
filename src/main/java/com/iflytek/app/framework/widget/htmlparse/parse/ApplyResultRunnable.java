/*
 * Wraps task.applyResult in a Runnable so the call can be posted to a Handler or another queue.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

class ApplyResultRunnable implements Runnable
{

    final HtmlParseTask task;

    ApplyResultRunnable(HtmlParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.applyResult();
    }
}
