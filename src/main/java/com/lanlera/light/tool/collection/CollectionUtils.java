/*
 * Static null-tolerant emptiness checks and conversions between arrays, iterators and lists.
 */
package com.lanlera.light.tool.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {

    public static <DataItem> boolean isArrayEmpty(DataItem[] array) {
        return array == null || array.length == 0;
    }

    public static <DataItem> boolean isCollectionEmpty(Collection<DataItem> d) {
        return d == null || d.isEmpty();
    }

    public static <DataItem> boolean isArrayNotEmpty(DataItem[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Returns false when no collections are passed or any one is null or empty. For example, a
     * non-empty list plus a null gives false, and two non-empty lists give true.
     */
    public static <DataItem> boolean areAllNotEmpty(Collection<DataItem>... collections) {
        boolean result = false;
        if (collections != null && collections.length != 0) {
            result = true;
            for (Collection<DataItem> col : collections) {
                if (col == null || col.size() <= 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for a null or empty array; otherwise returns Arrays.asList,
     * a fixed-size list backed by the array.
     */
    public static <DataItem> List<DataItem> toList(DataItem[] array) {
        if (isArrayEmpty(array)) {
            return null;
        }
        return Arrays.asList(array);
    }

    /**
     * A null iterator gives a new empty list rather than null.
     */
    public static <DataItem> List<DataItem> iteratorToList(Iterator<DataItem> iterator) {
        List<DataItem> list = new ArrayList<>();
        if (iterator != null) {
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
        }
        return list;
    }

}
