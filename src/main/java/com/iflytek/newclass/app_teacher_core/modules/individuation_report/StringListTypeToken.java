/*
 * Gson TypeToken for List<String>. Subclassing keeps the generic type available at runtime. It
 * also stores the knowledge-mastery fragment it was created for.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    final KnowledgeMasteryFragment fragment;

    StringListTypeToken(KnowledgeMasteryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
