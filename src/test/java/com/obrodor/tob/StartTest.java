/*
 * Drives the app's entry points against the shared StubServer, which is reset before each test
 * while the rule cancels pending requests after each. Sessions come from SignedIn.as and
 * activities are built by Robolectric. Results are checked through the intents the app queued,
 * toasts, dialogs and the login state. Network answers arrive asynchronously, so waits go through
 * Loopers.idleUntil with a 10 second limit: started reads only what is already queued, while
 * awaitStarted waits for it.
 */
package com.obrodor.tob;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.clock.Alarm;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.home.HomeFragment;
import com.obrodor.tob.modules.flow.InterviewDetailActivity;
import com.obrodor.tob.modules.login.LoginActivity;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's choice, login, the home dashboard and its tabs, and the forced logout,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Before
    public void setUp() throws IOException {
        // Every test begins from the server's initial data.
        StubServer.shared().reset();
    }

    /** The Activity that the app asked to start last, checked to be of the given class. */
    private static Intent started(Class<? extends Activity> expected) {
        // Takes the next queued start; if nothing was started, the null intent throws before the
        // class check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent awaitStarted(Class<? extends Activity> expected) {
        Intent[] intent = new Intent[1];
        // A one-element array because the lambda cannot assign a local variable; it keeps the
        // intent found by the last poll.
        Loopers.idleUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    @Test
    public void launcherShowsLoginWithoutSessionAndHomeWithOneCarryingTheAlarm() throws IOException {
        // Without a session the splash finishes itself and starts login.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        started(LoginActivity.class);

        SignedIn.as("hr@xinghe.example", "1001");
        // The alarm extra carries an interview, and its last value comes out below as the detail
        // screen's round_id.
        Intent alarm = new Intent().putExtra("intent.extra.alarm", Alarm.createInterview(0, "", "7001", "8002"));
        Robolectric.buildActivity(SplashActivity.class, alarm).setup();
        Intent home = started(HomeActivity.class);

        // Home is built with the very intent the splash sent, so the alarm extra travels on to it.
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertEquals("8002", started(InterviewDetailActivity.class).getStringExtra("round_id"));
    }

    @Test
    public void loginChecksLocallyThenSignsInOrShowsTheServersMessage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText email = (EditText) login.findViewById(R.id.login_email);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        Button submit = (Button) login.findViewById(R.id.login_submit);

        password.setText("xinghe123");
        // With the email empty, the local check rejects the form with a toast before any request
        // is made.
        submit.performClick();
        assertEquals(login.getString(R.string.email_invalid_tip), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no loading dialog", ShadowDialog.getLatestDialog());

        email.setText("hr@xinghe.example");
        password.setText("wrong1");
        submit.performClick();
        // The wrong password reaches the server; its error message is shown as a toast and the
        // login screen stays.
        Loopers.idleUntil(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.isLoggedIn());

        password.setText("xinghe123");
        submit.performClick();
        // The right password signs in, opens home and finishes login with uid 1001 stored.
        awaitStarted(HomeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.isLoggedIn());
        assertEquals("1001", LoginManager.getUid());
    }

    @Test
    public void homeShowsTheDashboardReloadsAndOpensEachTab() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TextView tip = (TextView) home.findViewById(R.id.success_tip);
        TextView highQuality = (TextView) home.findViewById(R.id.high_quality_cv_num);
        // Both texts come from server answers, so the test waits until each is filled.
        Loopers.idleUntil(() -> tip.getText().length() > 0 && highQuality.getText().length() > 0, 10000);
        assertEquals("每日登录奖励5元已到账", tip.getText().toString());
        String shown = highQuality.getText().toString();
        assertTrue(((TextView) home.findViewById(R.id.people_management_info)).getText().toString().startsWith("共"));

        // Cleared so the wait below can end only when the reload writes the text again, and the
        // same value is expected.
        highQuality.setText("");
        HomeFragment homeTab = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.home_tab_home));
        homeTab.onRefresh();
        Loopers.idleUntil(() -> highQuality.getText().length() > 0, 10000);
        assertEquals(shown, highQuality.getText().toString());

        // Robolectric's TabHost keeps the indicators out of the TabWidget: switch as a tap on one does.
        TabHost tabHost = home.findViewById(android.R.id.tabhost);
        int[] titles = {R.string.home_tab_flow, R.string.home_tab_guess_like, R.string.home_tab_position};
        for (int title : titles) {
            String tag = home.getString(title);
            // Sets the tab the way a tap on its indicator would.
            tabHost.setCurrentTabByTag(tag);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tag, tabHost.getCurrentTabTag());
            // Each tab's fragment is tagged with its title string.
            View content = home.getSupportFragmentManager().findFragmentByTag(tag).getView();
            // A list with an empty view stays hidden until its rows come.
            Loopers.idleUntil(() -> Views.first(content, v -> v instanceof ListView && v.isShown()
                    && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) != null, 10000);
        }
    }

    @Test
    public void anExpiredSessionTakesTheAppBackToLogin() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        // With this token the home screen's requests are refused. The app must then return to
        // login, finishing home and clearing both the token and the login state.
        SessionHelper.setToken("TOBSESSID=expired");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        awaitStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertNull(SessionHelper.getToken());
        assertFalse(LoginManager.isLoggedIn());
    }
}
