/*
 * Robolectric tests that open CvListActivity for each list type and check its rows, its paging and
 * its swipe unfavour against the stub server's seed. Every test signs in first through signIn, and
 * requests reach the shared stub server through the http.proxyPort system property. The paging
 * test is the exception: it starts its own server on an enlarged seed and points the property at
 * it until its finally block restores it. Waiting for rows and reading the server's favourites use
 * the CvDetailTest helpers listRows and serverList.
 */
package com.obrodor.tob.modules.cv;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrodor.lib.net.SessionHelper;
import com.obrodor.server.StubServer;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.obrodor.tob.modules.cv.CvDetailTest.listRows;
import static com.obrodor.tob.modules.cv.CvDetailTest.serverList;
import static com.obrodor.tob.testing.Views.find;
import static com.obrodor.tob.testing.Views.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resume lists by type: their pages, the next page on scrolling, and the swipe favour.
 */
@RunWith(RobolectricTestRunner.class)
public class CvListTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /**
     * Passes the type as both the list type and its title, then runs the activity through setup(),
     * which takes it through create, start and resume.
     */
    private static CvListActivity openList(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CvListActivity.class)
                .putExtra("cv_list_type", type).putExtra("cv_list_name", type);
        return Robolectric.buildActivity(CvListActivity.class, intent).setup().get();
    }

    @Test
    public void eachTypeShowsItsOwnResumes() {
        // Each entry is a type followed by the names expected in its rows, in row order;
        // type.length - 1 is the row count, so pending expects 2 rows and from_forward expects 1.
        String[][] expected = {{"pending", "李明", "周婷"}, {"favorites", "郑雨", "孙浩"}, {"from_forward", "赵雪"}, {"from_wechat_forward", "李明"}};
        for (String[] type : expected) {
            ListView rows = listRows(openList(type[0]), type.length - 1);
            for (int n = 1; n < type.length; n++) {
                // Row n - 1 must hold name n, and the message names the type and the person so
                // that a failure shows which list broke.
                assertNotNull(type[0] + " " + type[n], find(rows.getChildAt(n - 1), type[n]));
            }
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws IOException {
        // The seed has fewer resumes than a page: this server's seed has 14 more favourites.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The first seeded resume is the template for every added copy.
        JsonObject model = seed.getAsJsonArray("resumes").get(0).getAsJsonObject();
        // n runs from 10 to 23, which adds 14 resumes with ids 21010 to 21023, each favoured by
        // uid 1001 at a distinct hour.
        for (int n = 10; n < 24; n++) {
            JsonObject resume = model.deepCopy();
            resume.addProperty("id", "210" + n);
            seed.getAsJsonArray("resumes").add(resume);
            JsonObject favourite = new JsonObject();
            favourite.addProperty("uid", 1001);
            favourite.addProperty("resume", "210" + n);
            favourite.addProperty("time", "@-1d " + n + ":00");
            seed.getAsJsonArray("favorites").add(favourite);
        }
        // The enlarged seed goes to a temporary file so that the shared seed file is left as it
        // was.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = StubServer.start(0, file);
        // Saved so that the finally block can point later tests back at the shared server.
        String sharedPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            // The token is taken from this server, which the requests now reach, and not from the
            // shared one.
            SessionHelper.setToken(server.session("hr@xinghe.example"));
            // The two seeded favourites plus the 14 added make 16, and the first page is expected
            // to show 12 of them.
            ListView rows = listRows(openList("favorites"), 12);
            // Selecting index 11, the last loaded row, scrolls the list to its end.
            rows.setSelection(11);
            // Runs the pending scroll callbacks before polling starts.
            shadowOf(Looper.getMainLooper()).idle();
            // The next page brings the remaining 4, since 12 + 4 = 16.
            Loopers.idleUntil(() -> rows.getAdapter().getCount() == 16, 10000);
        } finally {
            System.setProperty("http.proxyPort", sharedPort);
            server.stop();
            Files.delete(file);
        }
    }

    @Test
    public void theSwipeMenuUnfavoursOnTheServerAndTheFavouritesRowGoes() {
        CvListActivity favourites = openList("favorites");
        ListView rows = listRows(favourites, 2);
        // The seeded favourites hold two rows, and the button in the second row's swipe menu
        // cancels that favour.
        find(rows.getChildAt(1), favourites.getString(R.string.do_cv_collect_cancel)).performClick();
        // The row goes away only after the call, so the test polls until 1 row is left.
        Loopers.idleUntil(() -> rows.getAdapter().getCount() == 1, 10000);
        assertEquals(favourites.getString(R.string.collect_cancel_success), ShadowToast.getTextOfLatestToast());
        // Asks the server directly, which shows that the unfavour is stored there and not only
        // dropped from the adapter.
        assertFalse(serverList("favorites").stream().anyMatch(item -> "20003".equals(item.resume_id)));
    }

    @Test
    public void theInitiativeListShowsWhereEachApplicationCameFromAndARowOpensTheResume() {
        CvInitiativeActivity activity = Robolectric.setupActivity(CvInitiativeActivity.class);
        // The list is found by its type, as the first ListView under fl_content.
        ListView rows = (ListView) first(activity.findViewById(R.id.fl_content), v -> v instanceof ListView);
        Loopers.idleUntil(() -> rows.getAdapter().getCount() == 2, 10000);
        // The adapter count can be reached before the rows are laid out, and idling lets
        // getChildAt(0) return a view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(rows.getChildAt(0), activity.getString(R.string.position) + " : Android开发工程师"));
        // Clicking the first row must start the detail with both the resume and the position that
        // the application was made for.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("20001", detail.getStringExtra("resume_id"));
        assertEquals("3001", detail.getStringExtra("position_id"));
    }
}
