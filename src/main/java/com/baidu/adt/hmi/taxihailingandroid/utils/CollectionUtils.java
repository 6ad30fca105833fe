package com.baidu.adt.hmi.taxihailingandroid.utils;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Joins the items with the separator, e.g. [a, b] and "、" give "a、b"; null or empty gives "".
     */
    public static String array2String(List<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            boolean first = true;
            for (String item : list) {
                if (!first) {
                    builder.append(separator);
                }
                first = false;
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
