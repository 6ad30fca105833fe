/*
 * Exercises MultiValueMap's three add forms (one value, varargs, list), lookup by key and index,
 * set, and values across all keys.
 */
package com.baidu.hmi.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Several values under one key. */
public class MultiValueMapTest {

    @Test
    public void valuesCollectUnderTheirKeyAndSetReplacesThem() {
        MultiValueMap<String, Integer> map = new MultiValueMap<>();
        map.add("a", 1);
        map.add("a", 2, 3);
        map.add("b", Arrays.asList(4, 5));
        map.add(null, 9);
        // Size 2 after adding under a, b and null means the value under null is not counted as a
        // key.
        assertEquals(2, map.size());
        assertEquals(Arrays.asList(1, 2, 3), map.getValues("a"));
        assertEquals(Integer.valueOf(3), map.getValue("a", 2));
        // Index 3 is past the three values under a, and c has no values. Both give null instead of
        // throwing.
        assertNull(map.getValue("a", 3));
        assertNull(map.getValue("c", 0));

        map.set("a", 6);
        assertEquals(Arrays.asList(6), map.getValues("a"));
        List<Integer> all = map.values();
        // Sorted first, so the check does not depend on the order of keys in values().
        Collections.sort(all);
        assertEquals(Arrays.asList(4, 5, 6), all);
    }
}
