/*
 * Each call builds a new ArrayList, so callers never share one instance.
 */
package com.obrodor.lib.collection;

import java.util.ArrayList;

/**
 * Factory of empty mutable lists.
 */
public class CollectionUtils {

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
