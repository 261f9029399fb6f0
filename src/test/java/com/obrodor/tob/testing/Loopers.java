/*
 * Lets a test wait for work delivered on the main looper. idleUntil alternates idling the looper
 * with short real sleeps until the condition holds.
 */
package com.obrodor.tob.testing;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds. Volley answers on other threads and delivers on the
 * main looper, which Robolectric's paused looper mode runs only when a test idles it.
 */
public final class Loopers {

    private Loopers() {
    }

    /** Idles the main looper every 10 ms until the condition holds; fails after the timeout. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // Robolectric fakes the clock, so the wait counts its own sleeps.
        for (long waited = 0; !condition.getAsBoolean(); waited += 10) {
            // The condition is checked before each idle, so one that already holds returns at
            // once. With a 10000 ms timeout, the loop idles at most 1000 times.
            if (waited >= timeoutMillis) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
