/*
 * Robolectric tests of referrals. They cover InternalRecommendActivity's record list with its
 * keyword and status filters, referring a candidate from ConnectionsRecommendActivity through the
 * cost tip dialog and InterpersonalPushActivity, the short-balance tip, and a reward that is not a
 * whole number. openRecords resets the shared stub server to its seed and signs in with the given
 * account, so each test starts from the same data, while dialog waits for a dialog fragment by its
 * tag. The referral test checks the row's button both right after the push and after the panel is
 * reloaded from the server.
 */
package com.obrodor.tob.modules.internalrecommend;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.InterpolateBarItem;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.connections.ConnectionsRecommendActivity;
import com.obrodor.tob.modules.interpersonalpush.InterpersonalPushActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 人脉内推: the referral records and their filter, and launching a referral push from a candidate's
 * row: the check, the cost tip and the push screen, or the balance tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    /**
     * Resets the shared server first so that a referral made by another test cannot change the
     * rows, then waits for the record list to hold the expected count.
     */
    private static InternalRecommendActivity openRecords(String email, int rows) throws IOException {
        StubServer server = StubServer.shared();
        server.reset();
        SessionHelper.setToken(server.session(email));
        InternalRecommendActivity records = Robolectric.setupActivity(InternalRecommendActivity.class);
        ListView list = (ListView) records.findViewById(R.id.list_view);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == rows, 10000);
        return records;
    }

    /** Waits for the dialog fragment under this tag and returns its dialog. */
    private static Dialog dialog(BaseActivity activity, String tag) {
        // The fragment may not have been added yet, so its tag is polled before its dialog is
        // read.
        Loopers.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void theRecordsFilterByKeywordAndStatus() throws IOException {
        InternalRecommendActivity records = openRecords("hr@xinghe.example", 1);
        ListView list = (ListView) records.findViewById(R.id.list_view);
        // The single seeded record is for resume 20003.
        assertEquals("20003", ((InterpolateBarItem) list.getAdapter().getItem(0)).resume_id);
        // a keyword narrows them by the candidate's or the position's name
        EditText keyword = (EditText) records.findViewById(R.id.et_keyword);
        keyword.setText("李明");
        // Each keyword is confirmed with the search editor action, and the list is then polled for
        // the new count.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 0, 10000);
        // The second keyword matches the record, which brings the list back to 1 row.
        keyword.setText("孙浩");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        records.findViewById(R.id.tv_status_filter).performClick();
        ListView statuses = (ListView) records.findViewById(R.id.filter_list_view);
        // The status rows are searched for id "2" rather than picked by position; that status
        // holds no records here, so the list empties.
        for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
            if ("2".equals(((FilterItem) statuses.getAdapter().getItem(i)).id)) {
                statuses.performItemClick(null, i, i);
                break;
            }
        }
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 0, 10000);
    }

    /** Home's 人脉推荐 (the former colleagues' panel) with its rows loaded. */
    private static ListView openConnections(HomeActivity home) {
        View colleagues = home.findViewById(R.id.former_colleagues_layout);
        // The panel may not be visible yet when Home opens, so the test waits for it before
        // clicking.
        Loopers.idleUntil(() -> colleagues.getVisibility() == View.VISIBLE, 10000);
        colleagues.performClick();
        // The click starts the connections screen, which is then built from the captured intent.
        ConnectionsRecommendActivity connections = Robolectric.buildActivity(ConnectionsRecommendActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) connections.findViewById(R.id.connections_recommend_cv_list);
        // Waits for the adapter and for the candidate's row to be present.
        Loopers.idleUntil(() -> list.getAdapter() != null && Views.row(list, "林峰") != null, 10000);
        return list;
    }

    private static Button actionOf(ListView list, String name) {
        return (Button) Views.row(list, name).findViewById(R.id.cv_action_btn);
    }

    @Test
    public void aConnectionsRowRefersTheCandidateThroughTheCostTipAndThePushScreen() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        ListView list = openConnections(home);
        // 李明 is invited; 林峰 has a connection and no referral yet
        assertEquals("已约Ta", actionOf(list, "李明").getText().toString());
        Button refer = actionOf(list, "林峰");
        assertEquals("内推", refer.getText().toString());
        assertTrue(refer.isEnabled());
        // Clicking refer opens the cost tip, and its left button goes on to the push screen.
        refer.performClick();

        // The list's context is the connections activity, which owns the tip dialog and starts the
        // push screen.
        BaseActivity connections = (BaseActivity) list.getContext();
        dialog(connections, "fragment_tag_interpersonal_push_tip_dialog").findViewById(R.id.left_btn_text).performClick();
        InterpersonalPushActivity push = Robolectric.buildActivity(InterpersonalPushActivity.class,
                shadowOf(connections).getNextStartedActivity()).setup().get();
        ListView people = (ListView) push.findViewById(R.id.list_view);
        Loopers.idleUntil(() -> people.getAdapter().getCount() > 0, 10000);
        // Opens the position chooser for the check that follows.
        push.findViewById(R.id.tv_position).performClick();
        // the connections menu's 全部 row is no position to refer for
        assertNull(Views.row(Views.choose("Android开发工程师"), "全部"));
        EditText reward = (EditText) push.findViewById(R.id.et_reward);
        // The reward field is filled with 500 once the push screen has loaded.
        Loopers.idleUntil(() -> "500".equals(reward.getText().toString()), 10000);
        // Picks the first person and sends; the screen finishing marks success.
        people.performItemClick(null, 0, 0);
        push.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(push::isFinishing, 10000);
        // The connections row changes without being reloaded.
        assertEquals("已内推", actionOf(list, "林峰").getText().toString());

        // opened again, the server's rows say so too
        Button referred = actionOf(openConnections(home), "林峰");
        assertEquals("已内推", referred.getText().toString());
        // Once the candidate is referred, the button is disabled.
        assertFalse(referred.isEnabled());
    }

    @Test
    public void tooLowABalanceShowsTheBalanceTip() throws IOException {
        // This account has no referral records, so the list is awaited at 0 rows.
        InternalRecommendActivity records = openRecords("zhao@lanhai.example", 0);
        // Starting a referral for this resume and position must show the short-balance tip instead
        // of the cost tip.
        ActivityNavigator.associatePost(records, "20005", "3101", "");
        Dialog tip = dialog(records, "fragment_tag_interpersonal_push_short_balance_tip_dialog");
        assertTrue(tip.isShowing());
        // The cost tip's fragment must never have been added.
        assertEquals(null, records.getSupportFragmentManager().findFragmentByTag("fragment_tag_interpersonal_push_tip_dialog"));
    }

    @Test
    public void aRewardThatIsNoWholeNumberIsRefusedWithTheToast() throws IOException {
        // The records screen serves only as a signed-in activity from which to start the push
        // screen.
        InternalRecommendActivity records = openRecords("hr@xinghe.example", 1);
        ActivityNavigator.openInterpersonalPush(records, "20009", "3001", "Android开发工程师");
        InterpersonalPushActivity push = Robolectric.buildActivity(InterpersonalPushActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        EditText reward = (EditText) push.findViewById(R.id.et_reward);
        // Waits for the default reward to appear before replacing it, so that the load has
        // finished before the edit.
        Loopers.idleUntil(() -> "500".equals(reward.getText().toString()), 10000);
        // 12.5 is not a whole number, so sending must be refused with the toast and the screen
        // must stay open.
        reward.setText("12.5");
        push.findViewById(R.id.tv_action).performClick();
        assertEquals(push.getString(R.string.internal_recommend_reward_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(push.isFinishing());
    }
}
