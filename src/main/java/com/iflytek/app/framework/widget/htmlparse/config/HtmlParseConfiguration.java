/*
 * Bundles the Handler, SpannableCache and FormulaDisplayOptions used by HTML parsing into one
 * object with final fields. Values are collected through the chained Builder setters. build fills
 * any field that is still null from HtmlDfaultConfigFactory and then creates the configuration.
 * Calling the public constructor with a Builder directly skips that default step, so fields left
 * unset stay null.
 */
package com.iflytek.app.framework.widget.htmlparse.config;

import android.os.Handler;

import com.iflytek.app.framework.widget.htmlparse.assist.HtmlDfaultConfigFactory;
import com.iflytek.app.framework.widget.htmlparse.spancache.SpannableCache;

/**
 * HtmlTextView 配置信息类
 */
public class HtmlParseConfiguration {

    public final Handler handler;

    public final SpannableCache spannableCache;

    public final FormulaDisplayOptions formulaOptions;

    public HtmlParseConfiguration(final Builder builder) {
        handler = builder.handler;
        spannableCache = builder.spannableCache;
        formulaOptions = builder.formulaDisplayOptions;
    }

    /**
     * {@link HtmlParseConfiguration} Builder
     */
    public static class Builder {

        private Handler                 handler;
        private SpannableCache          spannableCache;

        private FormulaDisplayOptions   formulaDisplayOptions;

        /**
         * 设置用于刷新显示的handler
         */
        public Builder buildHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * 设置用于缓存res地址和spannableStringBuilder的缓存器
         */
        public Builder buildSpannableCache(SpannableCache spannableCache) {
            this.spannableCache = spannableCache;
            return this;
        }

        /**
         * 设置html中Latex公式信息
         */
        public Builder buildFormulaOptions(FormulaDisplayOptions formulaDisplayOptions) {
            this.formulaDisplayOptions = formulaDisplayOptions;
            return this;
        }

        public HtmlParseConfiguration build() {
            // Defaults must be filled first, because the constructor copies the builder fields
            // into final fields only once.
            initEmptyFieldsWithDefaultValues();
            return new HtmlParseConfiguration(this);
        }

        /**
         * Replaces null fields only, so any value set explicitly keeps the last one given.
         */
        private void initEmptyFieldsWithDefaultValues() {
            if (handler == null) {
                handler = HtmlDfaultConfigFactory.createHandler();
            }
            if (spannableCache == null){
                spannableCache = HtmlDfaultConfigFactory.createSpannableCache();
            }
            if (formulaDisplayOptions == null){
                formulaDisplayOptions = HtmlDfaultConfigFactory.createFormulaDisplayOptions();
            }
        }
    }
}
