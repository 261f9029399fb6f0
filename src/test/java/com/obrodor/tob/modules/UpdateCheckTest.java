/*
 * Checks that Home compares the installed version code with the server's and shows the update tip
 * only when the installed one is older. Each test sets the package's version code, starts Home,
 * and waits until the receiver registered before each test has counted an update-info broadcast.
 * It then drains the main looper so the tip fragment is committed before the test looks it up. The
 * rule cancels requests still queued after each test, so one test's answers cannot reach the next.
 */
package com.obrodor.tob.modules;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check that Home runs against the stand-in server, whose version is 10.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts update-info broadcasts. openHomeAs waits for it to rise above zero, so the receiver
     * must be registered before Home starts.
     */
    private final AtomicInteger announced = new AtomicInteger();

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        // Registered on the application rather than on an activity, so it hears the broadcast
        // whichever screen sends it. It exists before openHomeAs creates Home.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.incrementAndGet();
            }
        }, new IntentFilter(AppConstants.ACTION_UPDATE_INFO_GET));
    }

    /** Home, started as the given installed version, once the server's version has been announced. */
    private HomeActivity openHomeAs(int versionCode) {
        // Must be set before Home is created, because the check runs during Home's start. The
        // tests use 9 and 10, which fall on either side of the server's version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Loopers.idleUntil(() -> announced.get() > 0, 10000);
        // One more idle after the broadcast lets work posted after it, such as committing the tip
        // fragment, run before the caller looks for the tip.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void aNewerVersionShowsTheTipWhoseButtonOpensTheDownload() {
        HomeActivity home = openHomeAs(9);
        TipsFragment tip = (TipsFragment) home.getSupportFragmentManager().findFragmentByTag(TipsFragment.TAG);
        tip.getView().findViewById(R.id.confirm).performClick();

        Intent download;
        // Home may start other activities first, so started intents are popped until the first
        // view intent. If none is left, getNextStartedActivity returns null and the loop fails
        // with an exception.
        do {
            download = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(download.getAction()));
        assertEquals("http://app.recruit.example/download/tob.apk", download.getDataString());
    }

    @Test
    public void theSameVersionShowsNoTip() {
        HomeActivity home = openHomeAs(10);
        assertNull(home.getSupportFragmentManager().findFragmentByTag(TipsFragment.TAG));
    }
}
