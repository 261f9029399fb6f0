/*
 * Robolectric test that opens FeedbackDetailActivity for an interview feedback and waits for its
 * remark to load from the stub server. It checks the remark, the employee, the list of remarks and
 * the candidate's name. It then taps the arrange button and checks that ArrangeInterviewActivity
 * starts with the interview-feedback entrance and with the candidate's resume id, email and
 * contact info passed along.
 */
package com.obrodor.tob.modules.feedback;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.modules.interview.ArrangeInterviewActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDetailActivityTest {

    @Test
    public void interviewFeedbackShowsItsRemarksAndArrangesAnInterviewForTheCandidate() throws Exception {
        SignedIn.as("hr@xinghe.example", "1001");
        // The feedback id and the interview stage select which seeded feedback is shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailActivity.class)
                .putExtra("feedback_id", "9701").putExtra("feedback_type", AppConstants.InterviewStage.INTERVIEW);
        FeedbackDetailActivity activity = Robolectric.buildActivity(FeedbackDetailActivity.class, intent).setup().get();
        final TextView remark = (TextView) activity.findViewById(R.id.tv_remark);
        // An empty remark means the loaded detail has not been shown yet.
        Loopers.idleUntil(() -> remark.getText().length() > 0, 10000);

        assertEquals("基础扎实，架构经验丰富，建议进入下一轮。", remark.getText().toString());
        assertEquals("张伟", ((TextView) activity.findViewById(R.id.tv_employee_name)).getText().toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_remarks)).getChildCount() > 0);
        String candidate = ((TextView) activity.findViewById(R.id.tv_resume_name)).getText().toString();
        // The candidate's name is checked only for being non-empty.
        assertTrue(candidate.length() > 0);

        View arrange = activity.findViewById(R.id.btn_arrange_interview);
        assertEquals(View.VISIBLE, arrange.getVisibility());
        arrange.performClick();
        // The form may not start at once, so the test polls with peek, which leaves the intent in
        // place for getNextStartedActivity.
        Loopers.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrangeInterviewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(AppConstants.FeedbackEntrance.INTERVIEW_FEEDBACK, form.getSerializableExtra("start_interview_entrance"));
        assertTrue(form.getStringExtra("resume_id").length() > 0);
        // The email is checked only for an @ sign.
        assertTrue(form.getStringExtra("resume_email").contains("@"));
        assertNotNull((ContactInfoResult) form.getSerializableExtra("contacts_info"));
    }
}
