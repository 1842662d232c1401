/*
 * Stores converted SpannableStringBuilder results under a string key, with lookup by key and
 * clearing of all entries.
 */
package com.iflytek.app.framework.widget.htmlparse.spancache;

import android.text.SpannableStringBuilder;

/**
 *
 * 缓存器，用于缓存spannbuild
 *
 */

public interface SpannableCache {

    void put(String uri, SpannableStringBuilder bitmap);

    SpannableStringBuilder get(String uri);

    void clear();
}
