/*
 * Each call returns a new empty HashMap, so keys one request puts never leak into another.
 */
package com.obrodor.lib.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The form parameters a request starts from; callers put their own keys.
 */
public class CommonParams {

    public static Map<String, String> create() {
        return new HashMap<String, String>();
    }
}
