/*
 * Checks the application's start-up state in the Robolectric run: the debug and test-environment
 * flags are set and the base URL is the testing one. It then delivers a push of type 4 through
 * PushAgent and expects the push manager to keep nothing pending.
 */
package com.obrodor.tob;

import com.obrodor.lib.AppConfig;
import com.obrodor.tob.api.ApiPaths;
import com.obrodor.tob.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start reads the manifest's meta-data; a push of another type than feedback is not kept (the
 * message centre's test follows a feedback push).
 */
@RunWith(RobolectricTestRunner.class)
public class AppToBTest {

    @Test
    public void startReadsTheManifestAndKeepsOnlyFeedbackPushes() {
        // Robolectric creates the application class declared in the manifest, so this cast holds
        // only when AppToB is declared there.
        AppToB app = (AppToB) RuntimeEnvironment.getApplication();
        assertTrue(AppConfig.DEBUG);
        assertTrue(AppConfig.isTestEnvironment);
        assertEquals(ApiPaths.BASE_URL_TESTING, ApiPaths.BASE_URL);

        UMessage other = new UMessage("m0");
        other.extra.put("type", "4");
        PushAgent.getInstance(app).deliver(other);
        // A push that is not of the feedback type must leave no pending message.
        assertFalse(PushManager.hasPendingMessages());
    }
}
