/*
 * Null-tolerant collection helpers: isEmpty treats null as empty, and toList always returns a new
 * mutable ArrayList, empty for null, so callers can change it freely.
 */
package com.iflytek.app.zxcorelib.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Collection helpers.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A new list with the collection's elements. */
    public static <T> List<T> toList(Collection<T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }
}
