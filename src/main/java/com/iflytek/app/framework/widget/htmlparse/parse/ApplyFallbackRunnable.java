/*
 * Wraps task.applyFallback in a Runnable so the call can be posted to a Handler or another queue.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

class ApplyFallbackRunnable implements Runnable
{

    final HtmlParseTask task;

    ApplyFallbackRunnable(HtmlParseTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.applyFallback();
    }
}
