/*
 * Sets up HomeActivity and waits for the recruit menu's favorites count to be filled in. It then
 * clicks menu rows found by their label and checks which list screen each one starts, and with
 * which extras. A HomeRecuritTopView under the window is clicked to open the referral screen.
 * Last, http.proxyPort is pointed at port 1 so requests cannot reach the server, and the test
 * checks that a new Home still shows the stored menu for the same user but not for another user.
 */
package com.obrodor.tob.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrodor.tob.home.widget.HomeRecuritTopView;
import com.obrodor.tob.modules.cv.CvListActivity;
import com.obrodor.tob.modules.cv.CvListOrangeTitleActivity;
import com.obrodor.tob.modules.internalrecommend.InternalRecommendActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's recruiting panel: the resume menu's lists with their counts, each opening its list, and
 * the referral panel opening the referral records.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecruitPanelTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    /**
     * Clicks the parent of the view with the given label, since the row and not the text takes the
     * click. It asserts the class of the activity started and returns the intent so the caller can
     * check its extras.
     */
    private static Intent open(HomeActivity home, View menu, String name, Class<?> expected) {
        ((View) Views.find(menu, name).getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void theResumeMenuOpensEachListAndThePanelTheReferrals() throws IOException {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View menu = home.findViewById(R.id.home_recruit_down);
        // Waits for both the tagged view and a nonempty text, because the count is filled in only
        // after the menu request returns.
        Loopers.idleUntil(() -> menu.findViewWithTag("favorites") != null
                && ((TextView) menu.findViewWithTag("favorites")).getText().length() > 0, 10000);
        assertEquals("2", ((TextView) menu.findViewWithTag("favorites")).getText().toString());

        // Favorites open the orange-title list screen, while pending resumes open the plain one
        // with both a type and a name.
        assertEquals("favorites", open(home, menu, "我的收藏", CvListOrangeTitleActivity.class).getStringExtra("cv_list_type"));
        Intent pending = open(home, menu, "待处理简历", CvListActivity.class);
        assertEquals("pending", pending.getStringExtra("cv_list_type"));
        assertEquals("待处理简历", pending.getStringExtra("cv_list_name"));

        // Found as the first view of that type under the decor view, so a second panel of the same
        // type would not be reached.
        Views.first(home.getWindow().getDecorView(), v -> v instanceof HomeRecuritTopView).performClick();
        assertEquals(InternalRecommendActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With the server out of reach, the next Home shows the menu that the last one stored.
        String port = System.getProperty("http.proxyPort");
        // The property applies to the whole JVM, and it is put back in finally so later tests
        // reach the server even when an assertion here fails.
        System.setProperty("http.proxyPort", "1");
        try {
            HomeActivity next = Robolectric.setupActivity(HomeActivity.class);
            // Nothing can be fetched now, so the row can only come from what the previous Home
            // stored.
            assertNotNull(Views.find(next.findViewById(R.id.home_recruit_down), "我的收藏"));
            // It was stored for this user alone.
            SignedIn.as("zhao@lanhai.example", "1002");
            // The same offline state with a different user shows that the stored menu is keyed by
            // user.
            HomeActivity other = Robolectric.setupActivity(HomeActivity.class);
            assertNull(Views.find(other.findViewById(R.id.home_recruit_down), "我的收藏"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
