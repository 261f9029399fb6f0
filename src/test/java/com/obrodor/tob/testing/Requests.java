/*
 * Lets a test send one request through the application's own Volley queue and wait for its answer.
 * It also provides a rule that cancels every queued request after each test.
 */
package com.obrodor.tob.testing;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obrodor.tob.AppToB;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

/**
 * Asks the stand-in server through the app's own request queue, to check what a screen stored.
 */
public final class Requests {

    private Requests() {
    }

    /** Sends the request that make builds from a listener and an error listener, and waits for its answer. */
    public static <T> T send(BiFunction<Response.Listener<T>, Response.ErrorListener, Request<T>> make) {
        // A holder the listener can set from inside a lambda. A listener given null looks
        // unanswered, so that request times out after 10000 ms.
        AtomicReference<T> answer = new AtomicReference<>();
        ((AppToB) RuntimeEnvironment.getApplication()).getRequestQueue().add(make.apply(answer::set, e -> {
            // An error answer throws from the error listener while the looper is idled, so the
            // failure surfaces out of the wait.
            throw new AssertionError(e);
        }));
        Loopers.idleUntil(() -> answer.get() != null, 10000);
        return answer.get();
    }

    /**
     * After each test, cancels what its screens asked and is still on its way (Home asks a lot at
     * once): an answer landing in the next test would come after that test's reset of the server.
     */
    public static TestRule cancelPendingAfterEach() {
        // cancelAll with a filter that accepts every request drops all of them, whatever their
        // tag.
        return new ExternalResource() {
            @Override
            protected void after() {
                ((AppToB) RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
            }
        };
    }
}
