/*
 * Caches integer prices for ordered pairs of ids, keyed as "start,end". getPrice returns -1 for an
 * empty id or an unknown pair.
 */
package com.baidu.adt.hmi.taxihailingandroid.hailingordermodule.model;

import android.text.TextUtils;

import java.util.HashMap;

public class EstimateValue {
    HashMap<String, Integer> values = new HashMap<>();

    public void add(String start, String end, int v) {
        // A later add for the same pair overwrites the price. Reversed order is a different key.
        values.put(start + "," + end, v);
    }

    public int getPrice(String poiId1, String poiId2) {
        if (TextUtils.isEmpty(poiId1) || TextUtils.isEmpty(poiId2)) {
            return -1;
        }
        if (!values.containsKey(poiId1 + "," + poiId2)) {
            return -1;
        }
        Integer v = values.get(poiId1 + "," + poiId2);
        if (v != null) {
            return v;
        }
        return -1;
    }


}
