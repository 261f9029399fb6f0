/*
 * A Robolectric test opens a candidate's flow detail through ActivityNavigator, checks its rounds
 * and candidate name, and then taps the offer label to open OfferActivity. The status and reason
 * pickers are driven through a helper that sets the dialog's NumberPicker and presses its OK
 * button. The test checks that saving a refusal without a reason is blocked, and that a full save
 * reaches the server. It also checks that the flow's offer label changes to the text the shared
 * status helper gives.
 */
package com.obrodor.tob.modules.offer;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.OfferStatusHelper;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.FlowDetailBean;
import com.obrodor.tob.modules.flow.FlowDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Requests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.obrodor.tob.testing.Views.find;
import static com.obrodor.tob.testing.Views.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A candidate's flow detail with its rounds, and the offer status saved from its offer label.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferActivityTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /**
     * Opens the row's picker dialog, sets the first NumberPicker in it to the option index, and
     * confirms with the button whose text is the platform's OK string.
     */
    private static void pick(OfferActivity activity, int row, int option) {
        activity.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) first(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(option);
        find(picker.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
    }

    @Test
    public void aRefusedOfferNeedsItsReasonAndIsShownOnTheFlowOnceSaved() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.openFlowDetail(app, null, "7001");
        FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup states = (ViewGroup) flow.findViewById(R.id.fl_flow_states);
        // Waits until the rounds have loaded into their single container before searching it for
        // names.
        Loopers.idleUntil(() -> states.getChildCount() == 1, 10000);
        // Both rounds: 张伟 held the first, 刘洋 joins the second.
        assertNotNull(find(states, "刘洋"));
        TextView offer = (TextView) flow.findViewById(R.id.tv_offer_status);
        assertNotNull(find(flow.findViewById(R.id.tv_candidate_name), "孙浩"));

        offer.performClick();
        OfferActivity activity = Robolectric.buildActivity(OfferActivity.class, shadowOf(flow).getNextStartedActivity()).setup().get();
        assertEquals("孙浩", ((TextView) activity.findViewById(R.id.tv_candidate_name)).getText().toString());
        // The statuses without "not set": accepted, refused, no offer, pending.
        pick(activity, R.id.rl_offer_status, 1);
        activity.findViewById(R.id.btn_save).performClick();
        // The refusal is checked right away without a wait, because it comes as a toast before any
        // request is made.
        assertEquals(activity.getString(R.string.please_pick_reject_reason), ShadowToast.getTextOfLatestToast());

        pick(activity, R.id.rl_offer_reason, 1);
        activity.findViewById(R.id.btn_save).performClick();
        Loopers.idleUntil(activity::isFinishing, 10000);

        // Reads the flow back from the server so that both the status and the reason are checked
        // as stored.
        FlowDetailBean saved = Requests.send((ok, err) -> AppApi.getInterviewDetail("7001", ok, err));
        assertEquals("2", saved.results.offer_status);
        assertEquals("22", saved.results.reason);
        // Builds the expected label with the same helper that sets labels for status "2", so the
        // test does not write the label text itself. The wait passes once the flow screen has
        // reloaded.
        TextView refused = new TextView(flow);
        OfferStatusHelper.setOfferStatusText(refused, "2");
        Loopers.idleUntil(() -> refused.getText().toString().equals(offer.getText().toString()), 10000);
    }
}
