/*
 * Robolectric tests of InterviewDetailActivity. The open helper starts the activity the way the
 * list rows do, through ActivityNavigator. It takes the started intent from the application's
 * shadow, builds the activity with that intent, and waits until the actions bar shows, which marks
 * that the detail has loaded. The test edits one interviewer's phone through its dialog, then
 * reads the round back from the server to check that the new number was stored.
 */
package com.obrodor.tob.modules.flow;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.InterviewDetailBean;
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
 * One interview round opened from the lists, and its interviewer's phone edited in place.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewDetailTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /** Opens a round as the list rows do, and waits for its detail. */
    public static InterviewDetailActivity open(String roundId, String recruitId) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityNavigator.openInterviewDetail(app, null, roundId, recruitId);
        // The navigator starts the activity from the application, so the intent is taken from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterviewDetailActivity activity = Robolectric.buildActivity(InterviewDetailActivity.class, intent).setup().get();
        // ll_actions becoming visible is the sign that the loaded detail is on screen.
        Loopers.idleUntil(() -> activity.findViewById(R.id.ll_actions).getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    @Test
    public void theRoundShowsItsCandidateAndAnEditedPhoneIsSaved() {
        InterviewDetailActivity activity = open("8002", "7001");
        View interviewers = activity.findViewById(R.id.interviewer_view);
        assertNotNull(find(activity.findViewById(R.id.candidate_view), "孙浩"));
        // Each interviewer row carries its employee id as its view tag.
        View row = interviewers.findViewWithTag("501");
        assertEquals("13700000001", ((TextView) row.findViewById(R.id.phone)).getText().toString());

        row.findViewById(R.id.edit_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) first(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText("13911112222");
        // After confirming, the test waits for the success toast before it checks the row.
        find(dialog.getWindow().getDecorView(), activity.getString(R.string.dialog_confirm)).performClick();
        Loopers.idleUntil(() -> activity.getString(R.string.phone_edit_success).equals(ShadowToast.getTextOfLatestToast()), 10000);

        assertEquals("13911112222", ((TextView) row.findViewById(R.id.phone)).getText().toString());
        // Reads the round again from the server, which shows that the phone was saved there and
        // not only displayed.
        InterviewDetailBean saved = Requests.send((ok, err) -> AppApi.getInterviewReminderDetail("8002", "7001", ok, err));
        for (EmployeeInfo employee : saved.results.employee_info) {
            if ("501".equals(employee.id)) {
                assertEquals("13911112222", employee.mphone);
            }
        }
    }
}
