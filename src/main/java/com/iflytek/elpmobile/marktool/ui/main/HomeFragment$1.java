package com.iflytek.elpmobile.marktool.ui.main;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.marktool.ui.main.bean.AppMenu;

import java.util.List;

/**
 * Captures List<AppMenu> as a TypeToken so Gson can read the element type at runtime. The fragment
 * argument is unused.
 */
class HomeFragment$1 extends TypeToken<List<AppMenu>> {
   HomeFragment$1(HomeFragment fragment) {
   }
}
