/*
 * Maps each key to a list of values, stored as a HashMap of ArrayLists. add appends and set
 * replaces a key's list. The list and varargs forms of add loop over the single-value add, so they
 * share its null-key rule.
 */
package com.baidu.hmi.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    protected Map<K, List<V>> mSource = new HashMap<K, List<V>>();

    public void add(K key, V value) {
        // Null keys are dropped without error, so neither add nor set ever stores one.
        if (key == null) {
            return;
        }
        if (!mSource.containsKey(key)) {
            // A key's list is created only with its first value, so add(key, emptyList) leaves the
            // key absent.
            mSource.put(key, new ArrayList<V>(2));
        }
        mSource.get(key).add(value);
    }

    public void add(K key, List<V> values) {
        for (V value : values) {
            add(key, value);
        }
    }

    public void add(K key, V... values) {
        for (V value : values) {
            add(key, value);
        }
    }

    public void set(K key, V value) {
        // Removing first means set(k, v) leaves k mapped to exactly [v].
        mSource.remove(key);
        add(key, value);
    }

    public void set(K key, List<V> value) {
        mSource.remove(key);
        add(key, value);
    }

    public void set(Map<K, List<V>> map) {
        mSource.clear();
        // putAll stores the caller's list objects by reference, so later changes to those lists
        // show up here.
        mSource.putAll(map);
    }

    public List<V> remove(K key) {
        return mSource.remove(key);
    }

    public void clear() {
        mSource.clear();
    }

    public Set<K> keySet() {
        return mSource.keySet();
    }

    public List<V> values() {
        List<V> list = new ArrayList<V>();
        for (K key : mSource.keySet()) {
            // Lists are concatenated in HashMap key order, not in insertion order.
            list.addAll(mSource.get(key));
        }
        return list;
    }

    public List<V> getValues(K key) {
        return mSource.get(key);
    }

    public V getValue(K key, int idx) {
        List<V> list = mSource.get(key);
        // Returns null when the key is absent or idx is past the end. For example, a two-element
        // list with idx 2 gives null.
        if (list != null && idx < list.size()) {
            return list.get(idx);
        }
        return null;
    }

    public int size() {
        // Counts keys, not the values stored under them.
        return mSource.size();
    }

    public boolean isEmpty() {
        return mSource.isEmpty();
    }

    public boolean containsKey(K key) {
        return mSource.containsKey(key);
    }
}
