/*
 * Gson type token carrying the generic type ArrayList<AnswerDetailsData>.
 */
package com.iflytek.report.utils;

import com.google.gson.reflect.TypeToken;
import com.iflytek.report.model.AnswerDetailsData;

import java.util.ArrayList;

final class AnswerDetailsListToken extends TypeToken<ArrayList<AnswerDetailsData>> {

}
