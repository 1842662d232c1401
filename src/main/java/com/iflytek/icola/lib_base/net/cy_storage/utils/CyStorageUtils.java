/*
 * Signs and checks storage requests with the HMAC token from TokenEncrypt.create. authDownloadUrl
 * signs a URL plus appKey and expiry, then appends the token. authParams removes the token from a
 * map and rebuilds the sorted key=value string with getSortParametersValue. It then signs that
 * string and compares the result with the removed token.
 */
package com.iflytek.icola.lib_base.net.cy_storage.utils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 云存储工具类
 */
public class CyStorageUtils {

    /**
     * 超时时间
     *
     * @param timeout 指定超时时间
     */
    public static long getExpires(int timeout) {

        // Returns now plus timeout seconds in epoch milliseconds. A timeout of 60 gives the
        // current millisecond time plus 60000, and a negative timeout gives a time in the past.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.SECOND, timeout);
        long expires = calendar.getTimeInMillis();//ms

        return expires;
    }

    /**
     * 对参数进行排序
     *
     * @param params 需要被排序的原始内容
     */
    public static String getSortParametersValue(Map<String, String> params) {

        // Sorting by key makes the result independent of the input map's order, so {b=2, a=1}
        // becomes a=1&b=2; an empty map gives an empty string.
        Map<String, String> treeMap = new TreeMap<>(new MapKeyComparator());
        treeMap.putAll(params);

        Iterator<String> iterator = treeMap.keySet().iterator();
        StringBuilder sb = new StringBuilder();

        int i = 0;

        while (iterator.hasNext()) {

            String key = iterator.next();
            ++i;
            sb.append(String.format("%s=%s", key, treeMap.get(key)));

            // The counter stops an ampersand being added after the last pair.
            if (i != treeMap.size()) {
                sb.append("&");
            }
        }

        return (sb.toString());
    }

    /**
     * @param url        下载链接
     * @param appKey     服务标识
     * @param appSecret  应用密钥
     * @param timeOut    超时时间
     */
    public static String authDownloadUrl(String url, String appKey, String appSecret, int timeOut) {

        long expires = getExpires(timeOut);

        // The expiry goes in as a plain millisecond number, and the signature covers URL, appKey
        // and expiry exactly as formatted here.
        String signedContent = String.format("%s?appKey=%s&expires=%s", url, appKey, expires);

        String token = TokenEncrypt.create(signedContent, appSecret);

        return (String.format("%s&token=%s", signedContent, token));

    }

    /**
     * @param params      授权的参数
     * @param appSecret   服务密钥
     * @return true表示校验成功，false表示校验失败
     */
    public static boolean authParams(Map<String, String> params, String appSecret) {

        String resToken = "";

        HashMap<String, String> hashMap = new HashMap<>();

        // The token entry is kept out of the signed string, since it is the value being checked.
        for(String key : params.keySet()){

            if(key.equals("token")) {
                resToken = params.get("token").toString();
            }
            else {
                hashMap.put(key, params.get(key));
            }

        }

        String sortStr = getSortParametersValue(hashMap);

        String resHmacToken = TokenEncrypt.create(sortStr, appSecret);

        return resHmacToken.equals(resToken);
    }


    private static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

}
