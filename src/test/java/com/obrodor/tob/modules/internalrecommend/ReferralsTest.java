package com.obrodor.tob.modules.internalrecommend;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.InterpolateBarItem;
import com.obrodor.tob.modules.interpersonalpush.InterpersonalPushActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 人脉内推: the referral records and their filter, and launching a referral push: the check, the
 * cost tip and the push screen, or the balance tip.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralsTest {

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
    private static Dialog dialog(InternalRecommendActivity activity, String tag) {
        Loopers.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 10000);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void theRecordsFilterAndAPushIsCheckedTippedAndSent() throws IOException {
        InternalRecommendActivity records = openRecords("hr@xinghe.example", 1);
        ListView list = (ListView) records.findViewById(R.id.list_view);
        assertEquals("20003", ((InterpolateBarItem) list.getAdapter().getItem(0)).resume_id);
        // a keyword narrows them by the candidate's or the position's name
        EditText keyword = (EditText) records.findViewById(R.id.et_keyword);
        keyword.setText("李明");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 0, 10000);
        keyword.setText("孙浩");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        records.findViewById(R.id.tv_status_filter).performClick();
        ListView statuses = (ListView) records.findViewById(R.id.filter_list_view);
        for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
            if ("2".equals(((FilterItem) statuses.getAdapter().getItem(i)).id)) {
                statuses.performItemClick(null, i, i);
                break;
            }
        }
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 0, 10000);

        // A candidate row's referral button: the check, then the cost tip.
        ActivityNavigator.associatePost(records, "20002", "3001", "Android开发工程师");
        Dialog tip = dialog(records, "fragment_tag_interpersonal_push_tip_dialog");
        tip.findViewById(R.id.left_btn_text).performClick();
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(InterpersonalPushActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<InterpersonalPushActivity> push = Robolectric.buildActivity(InterpersonalPushActivity.class, next).setup();
        ListView connections = (ListView) push.get().findViewById(R.id.list_view);
        EditText reward = (EditText) push.get().findViewById(R.id.et_reward);
        Loopers.idleUntil(() -> connections.getAdapter().getCount() > 0 && "500".equals(reward.getText().toString()), 10000);
        connections.performItemClick(null, 0, 0);
        push.get().findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(push.get()::isFinishing, 10000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_NEI_TUI_SUC.equals(i.getAction()) && "20002".equals(i.getStringExtra("resume_id"))));
    }

    @Test
    public void tooLowABalanceShowsTheBalanceTip() throws IOException {
        InternalRecommendActivity records = openRecords("zhao@lanhai.example", 0);
        ActivityNavigator.associatePost(records, "20005", "3101", "");
        Dialog tip = dialog(records, "fragment_tag_interpersonal_push_short_balance_tip_dialog");
        assertTrue(tip.isShowing());
        assertEquals(null, records.getSupportFragmentManager().findFragmentByTag("fragment_tag_interpersonal_push_tip_dialog"));
    }
}
