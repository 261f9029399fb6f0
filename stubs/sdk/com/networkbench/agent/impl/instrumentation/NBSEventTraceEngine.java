/*
 * Static hooks for click, item, page and lifecycle events; none keeps its arguments.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the APM agent's UI event tracer. The trace calls record nothing.
 */
public final class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String className) {
    }

    public static void onPostResumeEvent(String className) {
    }
}
