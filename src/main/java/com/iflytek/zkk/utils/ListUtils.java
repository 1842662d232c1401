/*
 * Null-tolerant list helpers: a null list counts as empty, joins use commas or any separator, and
 * the duplicate-aware adds and removal rely on the elements' equals.
 */
package com.iflytek.zkk.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装集合的工具项目,工具类,提供集合元素相关的处理方法.
 * 增加一些常用的通用方法，避免后续开发时重复写通用方法
 */
public class ListUtils {

    public final static String SEPARATOR = ",";

    /**
     * Throws even when reached through reflection, so the class is never instantiated.
     */
    private ListUtils() {
        throw new AssertionError();
    }

    public static <V> int size(List<V> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 判断列表是空的.
     *
     * @param list 要检查是否为空的列表.
     * @param <V>
     */
    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }


    public static String joinWithComma(List<String> list) {
        return joinWithSeparator(list, SEPARATOR);
    }

    public static String joinWithChar(List<String> list, char separator) {
        return joinWithSeparator(list, new String(new char[]{separator}));
    }


    /**
     * 把集合中的数据组合成字能串
     *
     * @param list      数组
     * @param separator 分隔符
     */
    public static String joinWithSeparator(List<String> list, String separator) {
        // A null list gives an empty string; elements are joined by their string form.
        return list == null ? "" : TextUtils.join(separator, list);
    }

    /**
     * 向集合中增加值.
     *
     * @param list  集合.
     * @param value 要增加的值.
     * @param <V>
     */
    public static <V> boolean addIfAbsent(List<V> list, V value) {
        // contains scans with equals, so each call is linear in the list size; a null list gives
        // false.
        if (list != null && !list.contains(value)) {
            return list.add(value);
        } else {
            return false;
        }
    }

    /**
     * 向集合中增加一组值(排重)
     *
     * @param list
     * @param others
     * @param <V>
     * @return 返回实际增加的书的
     */
    public static <V> int addAllIfAbsent(List<V> list, List<V> others) {
        if (list == null || isEmpty(others))
            return 0;

        int oldSize = list.size();
        // Because contains sees elements added earlier in this loop, duplicates inside others are
        // added only once; the result is the number actually added.
        for (V other : others) {
            if (!list.contains(other)) {
                list.add(other);
            }
        }
        return list.size() - oldSize;
    }


    /**
     * 去除数组的重复数据
     *
     * @param list
     * @param <V>  (要实现V的equals方法)
     * @return 返回去除的数量
     */
    public static <V> int removeDuplicates(List<V> list) {
        if (isEmpty(list))
            return 0;

        int oldSize = list.size();

        //去重算法
        int listSize = list.size();
        // Keeps the first occurrence of each value and needs non-null elements; after a removal j
        // steps back to recheck the element that shifted into slot j, so a,b,a,a becomes a,b and 2
        // is returned.
        for (int i = 0; i < listSize; i++) {
            for (int j = i + 1; j < listSize; j++) {
                if (list.get(i).equals(list.get(j))) {
                    list.remove(j);
                    listSize = list.size();
                    j--;
                }
            }
        }
        return oldSize - list.size();
    }

    public static <V> boolean addIfNotNull(List<V> list, V value) {
        if (list != null && value != null) {
            return list.add(value);
        } else {
            return false;
        }
    }

    /**
     * Non-empty input yields a new reversed ArrayList and leaves the original untouched; null or
     * empty input is returned as the same object.
     */
    public static <V> List<V> reverse(List<V> list) {
        if (!ListUtils.isEmpty(list)) {
            List<V> temp = new ArrayList<V>(list.size());
            for (int i = list.size() - 1; i >= 0; i--) {
                temp.add(list.get(i));
            }
            list = temp;
        }

        return list;
    }

}
