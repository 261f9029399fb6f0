/*
 * Checks that logging out from SettingsActivity needs a confirmation. The tap alone leaves
 * LoginManager signed in. Only the dialog's right button clears the login flag and the session
 * token, starts LoginActivity and finishes the settings screen.
 */
package com.obrodor.tob.modules.settings;

import android.os.Looper;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.tob.modules.login.LoginActivity;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void logOutAsksFirstThenShowsLoginWithTheSessionGone() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Runs what the screen posted while opening, before the exit row is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_exit).performClick();
        // The user is still logged in after the tap, so it is the confirmation dialog that holds
        // the log-out back.
        assertTrue(LoginManager.isLoggedIn());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn_text).performClick();

        assertFalse(LoginManager.isLoggedIn());
        assertNull(SessionHelper.getToken());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
