/*
 * Null-tolerant list check: isEmpty treats a null list the same as a list with no elements.
 */
package com.tencent.wegame.core.collection;

import java.util.List;

public final class ListUtils {

    private ListUtils() {}

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
