package com.obrodor.tob.modules.interview;

import android.content.Intent;
import android.widget.ListView;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.server.StubServer;
import com.obrodor.tob.beans.PurposeInviteItem;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/**
 * The invitation records of the status that the type names.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewRelatedActivityTest {

    @Before
    public void signIn() throws IOException {
        StubServer.shared().reset();
        SessionHelper.setToken(StubServer.shared().session("hr@xinghe.example"));
    }

    @Test
    public void theTypeIsTheStatusOfTheRecordsShown() {
        InterviewRelatedActivity activity = Robolectric.buildActivity(InterviewRelatedActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        AdvancedSwipeRefreshListView<?> records = (AdvancedSwipeRefreshListView<?>) Views.first(
                activity.getWindow().getDecorView(), v -> v instanceof AdvancedSwipeRefreshListView);
        ListView list = records.getListView();
        // Of the two invitations, only 李明's is status 2 (interested).
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals("20001", ((PurposeInviteItem) list.getAdapter().getItem(0)).resume_id);
    }
}
