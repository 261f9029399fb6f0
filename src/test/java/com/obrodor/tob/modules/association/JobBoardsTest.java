/*
 * Drives the job-board overview against a freshly reset server session. The before-step opens the
 * overview and waits until its eight boards are loaded and laid out. Each test then finds a
 * board's row by key and enters the screen that row starts. The first test covers the bind
 * screen's refusal and success paths. The second imports a bound board's posts, then checks the
 * positions list and the all-boards fetch screen. Started activities are read from the overview's
 * shadow and built by hand, because Robolectric does not launch them on its own.
 */
package com.obrodor.tob.modules.association;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.modules.position.MyPositionActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job boards: binding an account, and importing a bound board's posts as positions.
 */
@RunWith(RobolectricTestRunner.class)
public class JobBoardsTest {

    private ActivityController<ExtranetPostAssociateActivity> overview;
    private ListView boards;

    @Before
    public void signInAndListTheBoards() throws IOException {
        StubServer server = StubServer.shared();
        // Reset so that bindings and imports from earlier tests are undone; both tests rely on
        // which boards start bound and which posts are not yet imported.
        server.reset();
        SessionHelper.setToken(server.session("hr@xinghe.example"));
        overview = Robolectric.buildActivity(ExtranetPostAssociateActivity.class).setup();
        boards = (ListView) overview.get().findViewById(R.id.list_view);
        // Child views are awaited as well as the count, because row clicks go through getChildAt,
        // which finds nothing until the list has laid out.
        Loopers.idleUntil(() -> boards.getAdapter().getCount() == 8 && boards.getChildCount() > 0, 10000);
    }

    /**
     * Returns the adapter position of the board whose key matches, and fails the test with the key
     * as the message when none does.
     */
    private int row(String key) {
        for (int i = 0; i < boards.getAdapter().getCount(); i++) {
            if (key.equals(((ExtraPostAssociateItem) boards.getAdapter().getItem(i)).key)) {
                return i;
            }
        }
        throw new AssertionError(key);
    }

    /** Taps the board's bind button and opens the bind screen that it starts. */
    private BoundActivity openBind(String key) {
        int row = row(key);
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by getFirstVisiblePosition; this works only while the row is on screen.
        boards.getChildAt(row - boards.getFirstVisiblePosition()).findViewById(R.id.tv_status).performClick();
        Intent next = shadowOf(overview.get()).getNextStartedActivity();
        return Robolectric.buildActivity(BoundActivity.class, next).setup().get();
    }

    @Test
    public void anUnboundBoardBecomesBoundAndAWrongAccountIsRefused() {
        BoundActivity refused = openBind("lg");
        ((EditText) refused.findViewById(R.id.et_password)).setText("");
        refused.findViewById(R.id.tv_bind).performClick();
        // With the password blank, the server answers with a missing-parameter message, shown as a
        // toast, and the bind screen must stay open.
        Loopers.idleUntil(() -> "缺少参数：passwd".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(refused.isFinishing());

        BoundActivity bind = openBind("wuba");
        ((EditText) bind.findViewById(R.id.et_username)).setText("xinghe@58");
        ((EditText) bind.findViewById(R.id.et_password)).setText("secret");
        bind.findViewById(R.id.tv_bind).performClick();
        Loopers.idleUntil(bind::isFinishing, 10000);

        // Back on the overview, the board shows as bound.
        overview.pause().resume();
        // The overview is paused and resumed to drive its resume path. The board's item is then
        // polled until its id turns positive, which is how a bound board shows here.
        Loopers.idleUntil(() -> ((ExtraPostAssociateItem) boards.getAdapter().getItem(row("wuba"))).id > 0, 10000);
    }

    @Test
    public void aBoundBoardsSelectedPostsBecomePositions() {
        int row = row("zl");
        // Tapping the row itself, not its status button, starts the single-board fetch screen for
        // a bound board.
        boards.performItemClick(boards.getChildAt(row - boards.getFirstVisiblePosition()), row, row);
        Intent next = shadowOf(overview.get()).getNextStartedActivity();
        FetchPostSingleActivity fetch = Robolectric.buildActivity(FetchPostSingleActivity.class, next).setup().get();
        Loopers.idleUntil(() -> ((ViewGroup) fetch.findViewById(R.id.ll_content)).getChildCount() > 0, 10000);
        // Selects every listed post and publishes them. Success is then seen both as the toast and
        // as the associate-posts broadcast.
        fetch.findViewById(R.id.cb_all).performClick();
        fetch.findViewById(R.id.tv_release).performClick();
        Loopers.idleUntil(() -> fetch.getString(R.string.publish_suc).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_ASSOCIATE_POSTS_SUC.equals(i.getAction())));

        // Three posts were not imported yet; the company now has six positions.
        MyPositionActivity positions = Robolectric.setupActivity(MyPositionActivity.class);
        ListView list = (ListView) positions.findViewById(R.id.list_view);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 6, 10000);
        boolean imported = false;
        // Scans exactly the six rows awaited above and ORs the matches, so the imported title's
        // position in the list does not matter.
        for (int i = 0; i < 6; i++) {
            imported |= "iOS开发工程师".equals(((Position) list.getAdapter().getItem(i)).name);
        }
        assertTrue(imported);

        // All bound boards' posts: a tab for all, then one per board; all are imported now.
        overview.get().findViewById(R.id.tv_fetch).performClick();
        FetchPostActivity all = Robolectric.buildActivity(FetchPostActivity.class,
                shadowOf(overview.get()).getNextStartedActivity()).setup().get();
        // One tab for all boards plus one per bound board, so two tabs means exactly one board is
        // bound after the reset.
        assertEquals(2, ((ViewPager) all.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Polled until the select-all box is disabled, which here follows from every post having
        // already been imported.
        Loopers.idleUntil(() -> !all.findViewById(R.id.cb_all).isEnabled(), 10000);
    }
}
