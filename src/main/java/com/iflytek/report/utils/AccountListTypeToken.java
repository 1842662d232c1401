/*
 * Captures ArrayList<accountDemo> so Gson can rebuild typed lists from JSON.
 */
package com.iflytek.report.utils;

import com.google.gson.reflect.TypeToken;
import com.iflytek.report.model.accountDemo;

import java.util.ArrayList;

final class AccountListTypeToken extends TypeToken<ArrayList<accountDemo>> {
}
