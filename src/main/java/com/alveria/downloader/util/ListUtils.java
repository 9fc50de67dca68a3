/*
 * Null-tolerant emptiness checks for lists.
 */
package com.alveria.downloader.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
