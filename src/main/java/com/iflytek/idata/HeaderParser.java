/*
 * Turns a stored header string into a key-to-value map. Null or malformed JSON gives an empty map.
 */
package com.iflytek.idata;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 解析保存的头部参数：json 对象，或 key1=value1;key2=value2
 */
public class HeaderParser {

    public static Map<String, String> parse(String header) {
        Map<String, String> map = new HashMap<String, String>();
        if (header == null) {
            return map;
        }
        String text = header.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns non-string values into text.
                    map.put(key, json.optString(key));
                }
            } catch (Exception e) {
                return map;
            }
            return map;
        }
        for (String entry : text.split(";")) {
            int eq = entry.indexOf('=');
            // The test eq > 0 skips entries with no key or no '='. For example, "a=1;b=x=y;=z;c"
            // gives a→1 and b→x=y, and a repeated key keeps its last value.
            if (eq > 0) {
                map.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        return map;
    }
}
