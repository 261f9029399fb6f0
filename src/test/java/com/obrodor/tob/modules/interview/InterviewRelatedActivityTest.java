/*
 * A Robolectric test opens InterviewRelatedActivity with the "type" extra set to "1" and checks
 * that only invitations of that status are listed. The list is found by searching the window's
 * view tree for the first AdvancedSwipeRefreshListView. Its inner ListView is then polled until
 * the load brings it to one row.
 */
package com.obrodor.tob.modules.interview;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.beans.PurposeInviteItem;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;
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
        SignedIn.as("hr@xinghe.example", "1001");
    }

    @Test
    public void theTypeIsTheStatusOfTheRecordsShown() {
        InterviewRelatedActivity activity = Robolectric.buildActivity(InterviewRelatedActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        // Found by its type rather than by an id, by walking down from the decor view.
        AdvancedSwipeRefreshListView<?> records = (AdvancedSwipeRefreshListView<?>) Views.first(
                activity.getWindow().getDecorView(), v -> v instanceof AdvancedSwipeRefreshListView);
        ListView list = records.getListView();
        // Of the three invitations, only 周婷's still waits for an answer (status 1), as its row says.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        assertEquals("20004", ((PurposeInviteItem) list.getAdapter().getItem(0)).resume_id);
        // Passing a null convertView makes the adapter bind a fresh row, so the status text is
        // checked as the adapter produces it, without a layout pass.
        assertEquals("待反馈", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.purpose_invite_status)).getText().toString());
    }
}
