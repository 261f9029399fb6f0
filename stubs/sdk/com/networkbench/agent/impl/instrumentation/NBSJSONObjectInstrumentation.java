package com.networkbench.agent.impl.instrumentation;

import org.json.JSONObject;

/**
 * Stand-in for the APM agent's JSONObject wrapper: it passes straight through to JSONObject.
 */
public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
