/*
 * Narrows the return type of both append overloads to this class, so chained calls keep access to
 * the span-taking append.
 */
package com.iflytek.icola.lib_utils;

import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder whose append with a span returns this type, for chained building.
 */
public class SpannableStringBuilderCompact extends SpannableStringBuilder {

    public SpannableStringBuilderCompact() {
        super();
    }

    public SpannableStringBuilderCompact(CharSequence text) {
        super(text);
    }

    @Override
    public SpannableStringBuilderCompact append(CharSequence text, Object what, int flags) {
        // The span covers exactly the appended text: appending "%" to "50" spans positions 2 to 3.
        int start = length();
        append(text);
        setSpan(what, start, length(), flags);
        return this;
    }

    @Override
    public SpannableStringBuilderCompact append(CharSequence text) {
        // super.append returns the base type, so this is returned to keep the subclass.
        super.append(text);
        return this;
    }
}
