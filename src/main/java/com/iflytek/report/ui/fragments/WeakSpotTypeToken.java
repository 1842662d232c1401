/*
 * Gson type token for ArrayList<WeakSpotInfo>. Subclassing keeps the generic element type at
 * runtime, so a JSON array can be read into a typed list.
 */
package com.iflytek.report.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.iflytek.report.model.WeakSpotInfo;

import java.util.ArrayList;

class WeakSpotTypeToken extends TypeToken<ArrayList<WeakSpotInfo>> {
    final StudentKnowledgePointFragment fragment;

        WeakSpotTypeToken(StudentKnowledgePointFragment fragment1) {
            fragment = fragment1;
        }
    }
