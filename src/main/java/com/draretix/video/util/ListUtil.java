/*
 * Treats a null list the same as an empty one.
 */
package com.draretix.video.util;

import java.util.List;

public class ListUtil {
    public static <T> boolean isListEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
