/*
 * Shared entry point that turns HTML into styled text for HtmlTextView. It must be initialized
 * before use. The first init stores the configuration, sets up jlatexmath with its formula size
 * and scale, and creates the task executor; later init calls are ignored. load keys each HTML
 * string by a digest, shows a cached non-blank result at once, and otherwise queues an
 * HtmlParseTask.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.htmlparse.config.FormulaDisplayOptions;
import com.iflytek.app.framework.widget.htmlparse.config.HtmlParseConfiguration;
import com.iflytek.app.framework.widget.htmlparse.parse.HtmlParseTask;
import com.iflytek.app.framework.widget.htmlparse.parse.HtmlTaskExecutor;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;

public class HtmlLoader {

    private static final String NOT_INIT_MESSAGE = "Html must be init with configuration before using";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile HtmlLoader instance = null;

    private HtmlTaskExecutor parser = null;

    private HtmlParseConfiguration configuration = null;
    private boolean autoLoad = true;

    public static HtmlLoader getInstance() {
        if (instance == null) {
            synchronized (HtmlLoader.class) {
                if (instance == null)
                    instance = new HtmlLoader();
            }
        }
        return instance;
    }

    /**
     * Does nothing once a configuration exists, so the options of the first caller stay in force.
     */
    public synchronized void initWithFormulaOptions(Context context, FormulaDisplayOptions options) {
        if (configuration == null) {
            init(context, new HtmlParseConfiguration.Builder()
                    .buildFormulaOptions(options)
                    .build());
        }
    }

    public synchronized void init(Context context, HtmlParseConfiguration configuration) {
        if (this.configuration == null) {
            // A null configuration falls back to the builder defaults.
            if (configuration == null)
                this.configuration = new HtmlParseConfiguration.Builder().build();
            else
                this.configuration = configuration;

            AjLatexMath.init(context.getApplicationContext(), this.configuration.formulaOptions.getSize());
            TeXFormula.setScale(this.configuration.formulaOptions.getScale());
            parser = new HtmlTaskExecutor();
        }
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public synchronized boolean isInitialized() {
        return configuration != null;
    }

    private void checkInitialized() {
        if (configuration == null)
            throw new IllegalStateException(NOT_INIT_MESSAGE);
    }

    /**
     * Throws IllegalStateException before init; empty html or a null view returns without doing
     * anything.
     */
    public void load(String html, HtmlTextView textView, boolean autoLoad) {
        checkInitialized();

        if (TextUtils.isEmpty(html) || textView == null)
            return;

        String memoryKey = PackageUtils.jniMd5String(html);

        // The view's expected key is recorded before the lookup; on a cache hit it is cleared
        // again right after the text is set.
        parser.setTextHash(textView, memoryKey);

        CharSequence spannable = configuration.spannableCache.get(memoryKey);

        // A cached value that is blank after trimming counts as a miss and is parsed again.
        if (spannable != null && !TextUtils.isEmpty(spannable.toString().trim())) {
            Logger.debug("HtmlLoader", "hasCache::memoryKey::" + memoryKey);
            textView.setText(spannable);
            parser.removeTextHash(textView);
        } else {
            Logger.debug("HtmlLoader", "noCache::memoryKey::" + memoryKey);
            HtmlParseTask task = new HtmlParseTask(html, memoryKey, textView, parser, configuration, autoLoad);
            task.setSpacing(textView.getIndent(), textView.getIndentRatio());
            parser.execute(task);
        }
    }

    public void load(String html, HtmlTextView textView) {
        // Uses the loader-wide flag from setAutoLoad, which is true by default.
        load(html, textView, autoLoad);
    }

    public void clearCache() {
        parser.shutdown();
        configuration.spannableCache.clear();

    }

    public HtmlTaskExecutor getParser() {
        return parser;
    }

}
