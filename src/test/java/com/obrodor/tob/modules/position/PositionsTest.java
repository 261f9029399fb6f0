/*
 * Robolectric tests that drive the position list, a position's detail screen and the publish form
 * through their views, with a session opened before every test. Work that finishes asynchronously
 * is awaited with Loopers.idleUntil, which polls a condition against a 10000 limit, while fragment
 * transactions only need one idle of the main looper. The publish test expects the list to hold
 * four rows afterwards, where the other list tests expect three.
 */
package com.obrodor.tob.modules.position;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My positions, a position's detail and the quick publish form, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionsTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /**
     * Waits until the adapter reports exactly rows items and at least two row views are laid out,
     * because callers click the children at index 0 and 1; the wait fails if that never happens
     * within the limit.
     */
    private static MyPositionActivity openList(int rows) {
        MyPositionActivity activity = Robolectric.setupActivity(MyPositionActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The default screen shows the first two rows.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == rows && list.getChildCount() >= 2, 10000);
        return activity;
    }

    @Test
    public void urgencyAndPostsRefreshReachTheServerAndShow() {
        MyPositionActivity activity = openList(3);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        Position second = (Position) list.getAdapter().getItem(1);
        // The flag starts at 0, so the later wait for 1 proves the click changed it rather than it
        // being preset.
        assertEquals(0, second.is_urgent);
        // The row's swipe menu holds one button: set urgent.
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        // Waits for both the model flag and the row's icon, so the check covers the server reply
        // and the redraw together.
        Loopers.idleUntil(() -> second.is_urgent == 1
                && list.getChildAt(1).findViewById(R.id.iv_urgent_position).getVisibility() == View.VISIBLE, 10000);

        // Eight boards, two a page; the bound one can have its posts refreshed.
        Loopers.idleUntil(() -> activity.findViewById(R.id.tv_action).getVisibility() == View.VISIBLE, 10000);
        // The count is of pager pages, not boards: 8 boards at 2 a page give 4.
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vp_channels)).getAdapter().getCount());
        activity.findViewById(R.id.tv_action).performClick();
        // Idling commits the dialog's fragment transaction, so findFragmentByTag can see it and
        // its view exists.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AppConstants.FRAGMENT_TAG_REFRESH_POSTS_DIALOG);
        dialog.getView().findViewById(R.id.tv_refresh).performClick();
        Loopers.idleUntil(() -> activity.getString(R.string.refresh_posts_suc).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void theRefreshDialogStillShowsTheBoundBoardAfterARotation() {
        // Keeping the controller lets recreate rebuild the activity as a configuration change
        // would.
        ActivityController<MyPositionActivity> controller = Robolectric.buildActivity(MyPositionActivity.class).setup();
        Loopers.idleUntil(() -> controller.get().findViewById(R.id.tv_action).getVisibility() == View.VISIBLE, 10000);
        controller.get().findViewById(R.id.tv_action).performClick();
        shadowOf(getMainLooper()).idle();
        // After recreate, controller.get() returns the new activity, and the dialog is found there
        // only if the fragment manager restored it under the same tag.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(AppConstants.FRAGMENT_TAG_REFRESH_POSTS_DIALOG);
        // Exactly one child in the first line means only the bound board is offered after the
        // rebuild.
        assertEquals(1, ((ViewGroup) dialog.getView().findViewById(R.id.ll_line_1)).getChildCount());
    }

    @Test
    public void aRowOpensThePositionDetail() {
        MyPositionActivity activity = openList(3);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The click is recorded by the shadow rather than starting anything, so the test reads the
        // intent back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // 3001 is the position id the first row carries.
        assertEquals(3001, next.getIntExtra("position_id", 0));
        // The detail activity is built by hand from the recorded intent, so it receives the same
        // position_id extra.
        PositionDetailActivity detail = Robolectric.buildActivity(PositionDetailActivity.class, next).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.tv_name);
        Loopers.idleUntil(() -> name.getText().toString().equals("Android开发工程师 [移动研发部]"), 10000);
        assertEquals("负责公司Android客户端的设计与开发。", ((TextView) detail.findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void aPublishedPositionShowsInTheListAndAMissingNameIsRefused() {
        ReleaseMicroPostsActivity form = Robolectric.setupActivity(ReleaseMicroPostsActivity.class);
        // Submitting before any field is filled must show the warning toast and leave the form
        // open.
        form.findViewById(R.id.tv_action).performClick();
        assertEquals(form.getString(R.string.publish_before_complete), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.et_name)).setText("测试开发工程师");
        // Opening the city picker shows its list; picking the first city must hide the fl_city
        // panel and fill tv_city.
        form.findViewById(R.id.tv_city).performClick();
        ListView cities = (ListView) form.findViewById(R.id.filter_location_city);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        assertEquals(View.GONE, form.findViewById(R.id.fl_city).getVisibility());
        assertTrue(((TextView) form.findViewById(R.id.tv_city)).getText().length() > 0);
        ((TextView) form.findViewById(R.id.tv_experience)).setText(form.getResources().getStringArray(R.array.work_exp_array)[2]);
        ((TextView) form.findViewById(R.id.tv_degree)).setText(form.getResources().getStringArray(R.array.min_edu_array)[1]);
        form.findViewById(R.id.tv_action).performClick();
        // Finishing is asynchronous here, so the result code and the success broadcast are checked
        // only after it.
        Loopers.idleUntil(form::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_PUB_MICRO_POSITION_SUC.equals(i.getAction())));

        MyPositionActivity activity = openList(4);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        Position published = null;
        // The loop keeps the last row whose name matches; if none matches, published stays null
        // and the final assertion fails with an exception.
        for (int i = 0; i < 4; i++) {
            Position p = (Position) list.getAdapter().getItem(i);
            published = "测试开发工程师".equals(p.name) ? p : published;
        }
        // with the minimum education that the form sent (大专, degree id 4)
        assertEquals("大专", published.degree_name);
    }
}
