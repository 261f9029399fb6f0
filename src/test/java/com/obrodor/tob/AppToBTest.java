package com.obrodor.tob;

import android.content.Intent;

import com.obrodor.lib.AppConfig;
import com.obrodor.tob.api.ApiPaths;
import com.obrodor.tob.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppToBTest {

    private static UMessage push(String id, String type) {
        UMessage msg = new UMessage(id);
        msg.extra.put("type", type);
        return msg;
    }

    @Test
    public void startReadsTheManifestAndHandsFeedbackPushesOn() {
        AppToB app = (AppToB) RuntimeEnvironment.getApplication();
        assertTrue(AppConfig.DEBUG);
        assertTrue(AppConfig.isTestEnvironment);
        assertEquals(ApiPaths.BASE_URL_TESTING, ApiPaths.BASE_URL);

        PushAgent agent = PushAgent.getInstance(app);
        agent.deliver(push("m0", "4"));
        assertFalse(PushManager.hasPendingMessages());

        agent.deliver(push("m1", "1"));
        assertTrue(PushManager.hasPendingMessages());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.obrodor.tob.RECEIVE_FEEDBACK_PUSH", last.getAction());
        assertEquals("1", last.getStringExtra("type"));

        agent.clickNotification(push("m1", "1"));
        assertFalse(PushManager.hasPendingMessages());
    }
}
