// Stand-in for the Gensee live/recorded class SDK (com.gensee): the chat's emoticon drawables (the app clears gifMap by reflection).
package com.gensee.chat.gif;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class SpanResource {

    private static Map<String, Drawable> gifMap = new HashMap<>();
}
