/*
 * Each call builds a new HashMap, so callers never share one instance.
 */
package com.obrodor.lib.collection;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory of empty mutable maps.
 */
public class MapUtils {

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<K, V>();
    }
}
