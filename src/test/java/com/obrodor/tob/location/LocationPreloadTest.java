/*
 * Shows that the locations are read off the main thread by watching LocationRepository's private
 * fields through reflection instead of calling its accessors. The static instance is cleared,
 * HomeActivity is set up, and the test idles until a new instance exists and its provinces list is
 * nonempty.
 */
package com.obrodor.tob.location;

import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Home reads the provinces and cities of the bundled locations in the background (LocationLoader),
 * so the city filters of the screens it opens find them read.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationPreloadTest {

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Test
    public void homeReadsTheLocationsInTheBackground() throws Exception {
        SignedIn.as("hr@xinghe.example", "1001");
        // No repository left from an earlier test; the one Home's task makes is looked at without
        // asking it for the provinces, which would read them on this thread.
        Field instance = LocationRepository.class.getDeclaredField("instance");
        // Both fields are private, so each is opened with setAccessible before use.
        Field provinces = LocationRepository.class.getDeclaredField("provinces");
        instance.setAccessible(true);
        provinces.setAccessible(true);
        // Clearing the singleton means any instance seen later must be the one Home's task
        // created.
        instance.set(null, null);

        Robolectric.setupActivity(HomeActivity.class);
        // Polling on each idle step gives the background task time to create the instance and then
        // fill in its provinces.
        Loopers.idleUntil(() -> {
            try {
                // Reflection errors are rethrown as AssertionError because the supplier cannot
                // throw checked exceptions.
                return instance.get(null) != null && !((List<?>) provinces.get(instance.get(null))).isEmpty();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }
}
