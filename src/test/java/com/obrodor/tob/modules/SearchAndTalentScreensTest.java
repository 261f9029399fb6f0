/*
 * Each test signs in as the same recruiter, starts one screen, waits through the looper until the
 * list shows the row count the StubServer's data should give, then acts and waits for the next
 * count. The actions are clicking a filter, a menu row, a sheet button or the keyboard's search
 * key. The helpers keep this uniform: start builds an activity from an intent and await polls with
 * a 10000 limit. rows counts adapter rows without headers or footers, first and rowNamed find a
 * view or a row, and clickRow sends an item click. loadedRows counts the recommendation rows by
 * kind. Some tests call recreate to check what survives a rebuild.
 */
package com.obrodor.tob.modules;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.connections.ConnectionsRecommendActivity;
import com.obrodor.tob.modules.cv.CvDetailActivity;
import com.obrodor.tob.modules.cvrecommend.CVRecommendActivity;
import com.obrodor.tob.modules.cvrecommend.HomeRecommendMoreActivity;
import com.obrodor.tob.modules.cvrecommend.RecommendSummaryActivity;
import com.obrodor.tob.modules.inventory.CvInventoryActivity;
import com.obrodor.tob.modules.peoplemap.PeopleMapActivity;
import com.obrodor.tob.modules.position.ReleaseMicroPostsActivity;
import com.obrodor.server.StubServer;
import com.obrodor.tob.database.DatabaseContract;
import com.obrodor.tob.modules.cv.CvSearchActivity;
import com.obrodor.tob.modules.cv.CvSearchParams;
import com.obrodor.tob.modules.cv.CvSearchResultActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search, recommendation, connections, people map and talent inventory screens against the
 * stand-in server, signed in as 星河科技's recruiter.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAndTalentScreensTest {

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /**
     * Sets the class on the intent it is given, so an intent taken from another screen's started
     * activity can be passed in unchanged. setup() runs create, start and resume.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) {
        Loopers.idleUntil(condition, 10000);
    }

    /** Rows of a list's own adapter, headers and footers left out. */
    private static int rows(ListView list) {
        // A list with no adapter yet counts as 0. Headers and footers are subtracted from the
        // adapter's count, so 8 rows with one footer give a count of 9 and a result of 8.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // The predicate is the class's isInstance, so the cast always succeeds when a view is
        // found.
        return type.cast(Views.first(root, type::isInstance));
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // Builds a fresh row view for the position and passes the position as the id too, so a
        // listener that reads either one gets the same number.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // The loader pages once more than two rows show.
    @Config(qualifiers = "h1280dp")
    @Test
    public void searchShowsHighlightedMatchesPagesOnScrollAndNarrowsByDegreeAndGender() throws IOException {
        // Copies of resume 20003 give the keyword more matches than one page holds. The first page
        // shows 8 rows, and scrolling loads the rest, 11 in all.
        StubServer.shared().copyResume("20003", 8);
        CvSearchResultActivity activity = start(CvSearchResultActivity.class, new Intent().putExtra("cv_search_keyword", "北京"));
        ListView list = (ListView) activity.findViewById(R.id.cv_list);
        await(() -> rows(list) == 8);
        TextView info = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cv_basic_info);
        Spanned text = (Spanned) info.getText();
        // The first colour span in the first row's basic info must cover exactly the keyword.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("北京", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        // Selecting row 7, the last of the first page, makes the loader ask for the next page.
        list.setSelection(7);
        await(() -> rows(list) == 11);

        // 大专 and 硕士, sent joined by a comma: 赵雪 alone
        activity.findViewById(R.id.search_filter_degree).performClick();
        // The filter panel is a view inside the activity, not a dialog, so it is found by id and
        // its visibility can be checked later.
        View panel = activity.findViewById(R.id.filter_panel);
        // Grid positions 0 and 2 are clicked one after another, and both stay picked until the
        // panel is confirmed.
        clickRow(first(panel, GridView.class), 0);
        clickRow(first(panel, GridView.class), 2);
        Views.find(panel, "确定").performClick();
        await(() -> rows(list) == 1);
        // Confirming both reloads the list and hides the panel.
        assertEquals(View.GONE, panel.getVisibility());

        // the sheet of every filter: cleared, then men only (ten, a first page of eight)
        activity.findViewById(R.id.search_filter_more).performClick();
        // Idled so the transaction that adds the sheet fragment has run before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("SlideSheetStack").getView();
        // 重选 clears every filter, including the degrees picked in the panel, before the gender row
        // is clicked through its label's parent.
        Views.find(sheet, "重选").performClick();
        ((View) Views.find(sheet, "男").getParent()).performClick();
        Views.find(sheet, "确定").performClick();
        await(() -> rows(list) == 8);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyState() {
        CvSearchResultActivity activity = start(CvSearchResultActivity.class, new Intent().putExtra("cv_search_keyword", "潜水员"));
        View empty = activity.findViewById(R.id.empty);
        // Waits on the empty view rather than on the rows, since 0 rows is also the state before
        // any response arrives.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows((ListView) activity.findViewById(R.id.cv_list)));
    }

    @Test
    public void searchHistoryShowsNewResultsAndClears() {
        CvSearchActivity search = start(CvSearchActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.cv_search_input)).setText("北京");
        // The button only records a start; the results screen is built from that recorded intent,
        // and building it is what runs the search and writes the history row.
        search.findViewById(R.id.cv_search_btn).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        CvSearchResultActivity found = start(CvSearchResultActivity.class, next);
        ListView results = (ListView) found.findViewById(R.id.cv_list);
        await(() -> rows(results) == 3);
        // The search ran a month ago: the three resumes updated since count as new.
        ContentValues values = new ContentValues();
        // Moves the update time back 30 × 86,400,000 ms, that is 2,592,000,000 ms. With no
        // selection, every history row is updated.
        values.put(DatabaseContract.CvSearchHistoryColumns.UPDATE_TIME, System.currentTimeMillis() - 30L * 86400000);
        RuntimeEnvironment.getApplication().getContentResolver().update(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, values, null, null);

        CvSearchActivity activity = start(CvSearchActivity.class, new Intent());
        ListView history = (ListView) activity.findViewById(R.id.search_history_list);
        // The row's label is checked in a row view built from the adapter.
        await(() -> rows(history) == 1 && Views.find(history.getAdapter().getView(0, null, history), "新增3") != null);
        clickRow(history, 0);
        // A history row reopens the search with its stored CvSearchParams, whose keyword is the
        // text that was searched.
        CvSearchParams again = (CvSearchParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("cv_search_params");
        assertEquals("北京", again.keyword);

        activity.findViewById(R.id.clear_history).performClick();
        await(() -> rows(history) == 0);
        // With the history cleared, the screen shows its empty view instead of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

        // The results' location tab: each kind under its label, with the found resumes' own place
        // of that kind; the registered one, 上海, is 赵雪's alone.
        found.findViewById(R.id.search_filter_location).performClick();
        // The results screen built earlier is still usable, so its location tab is opened after
        // the history checks.
        View panel = found.findViewById(R.id.filter_panel);
        for (String[] kind : new String[][]{{"现居住地", "北京"}, {"期望工作地", "北京"}, {"户口所在地", "上海"}}) {
            // Each kind's label and its value share a parent, so the value is read from the
            // sibling filter_name view.
            assertEquals(kind[1], ((TextView) ((View) Views.find(panel, kind[0]).getParent()).findViewById(R.id.filter_name)).getText().toString());
        }
        ((View) Views.find(panel, "户口所在地").getParent().getParent()).performClick();
        // The row two levels above the label is the one that takes the click, and picking that
        // kind narrows the list to one resume.
        await(() -> rows(results) == 1);
    }

    @Test
    public void aLocationClearedInTheSheetIsPickedAgainFromTheLocationTab() {
        // Shows that a location cleared in the sheet is really cleared, so picking the same one
        // again from the tab takes effect.
        CvSearchResultActivity activity = start(CvSearchResultActivity.class, new Intent().putExtra("cv_search_keyword", "北京"));
        ListView list = (ListView) activity.findViewById(R.id.cv_list);
        await(() -> rows(list) == 3);
        activity.findViewById(R.id.search_filter_location).performClick();
        View panel = activity.findViewById(R.id.filter_panel);
        ((View) Views.find(panel, "户口所在地").getParent().getParent()).performClick();
        await(() -> rows(list) == 1);

        activity.findViewById(R.id.search_filter_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("SlideSheetStack").getView();
        // 重选 in the sheet also clears the location picked in the tab, which brings the list back
        // to its 3 rows.
        Views.find(sheet, "重选").performClick();
        Views.find(sheet, "确定").performClick();
        await(() -> rows(list) == 3);

        // The panel view found earlier is reused, because the same view is shown again in the same
        // activity.
        activity.findViewById(R.id.search_filter_location).performClick();
        ((View) Views.find(panel, "户口所在地").getParent().getParent()).performClick();
        await(() -> rows(list) == 1);
    }

    /**
     * Matches the label against any of the three item types these menus use. It throws when
     * nothing matches, so a wrong label fails at once instead of clicking a wrong row.
     */
    private static int rowNamed(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FilterItem && name.equals(((FilterItem) item).name)
                    || item instanceof MatchPositionItem && name.equals(((MatchPositionItem) item).name)
                    || item instanceof JdPickerSlideMenuActivity.JdItem && name.equals(((JdPickerSlideMenuActivity.JdItem) item).name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Counts the recommendation list's candidate rows: "more" rows when more is true, plain rows
     * otherwise, and never labels or dividers. An empty-state row makes the result -1, so a wait
     * for a positive count keeps going while a placeholder shows. For example, rows of 3, 1 and 1
     * candidates plus one "more" row give 5 for false and 1 for true.
     */
    private static int loadedRows(ListView list, boolean more) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CvWrapper row = (CvWrapper) list.getAdapter().getItem(i);
            if (row.isEmpty) {
                return -1;
            }
            n += more == row.isMore && !row.isLabel && !row.isDivider ? 1 : 0;
        }
        return n;
    }

    /**
     * The tall screen lets the summary list lay out all its rows.
     */
    @Config(qualifiers = "h1280dp")
    @Test
    public void homeOpensTheRecommendationsWhichShowEachPositionAndMoreOpensAllForOne() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View seeAll = home.findViewById(R.id.go_cv_recommend);
        // Six resumes fit 星河科技's positions: enough for Home's link to them all.
        await(() -> seeAll.getVisibility() == View.VISIBLE);
        // The link is clicked twice, and each click records a start that the test builds into its
        // own summary screen.
        seeAll.performClick();
        // Left while its first position's candidates are on their way, the summary asks again when opened again.
        ActivityController<RecommendSummaryActivity> left = Robolectric.buildActivity(RecommendSummaryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // The first screen's list is waited on until it has any rows, so that it is closed while
        // loading is under way.
        ListView leftList = (ListView) left.get().findViewById(R.id.home_recommend_list_position);
        await(() -> leftList.getAdapter().getCount() > 0);
        left.pause().stop().destroy();
        seeAll.performClick();
        RecommendSummaryActivity summary = start(RecommendSummaryActivity.class, shadowOf(home).getNextStartedActivity());
        ListView list = (ListView) summary.findViewById(R.id.home_recommend_list_position);
        // 3001 shows 3 of its 4 candidates and a "more" row, 3002 and 3003 one each.
        await(() -> list.getAdapter().getCount() > 0 && loadedRows(list, false) == 5);
        // Exactly one "more" row is asserted first, which guarantees that the search loop below
        // finds one.
        assertEquals(1, loadedRows(list, true));
        int more = 0;
        while (!((CvWrapper) list.getAdapter().getItem(more)).isMore) {
            more++;
        }
        // The "more" row's position is clicked, which opens the list of every candidate for that
        // position.
        clickRow(list, more);
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(HomeRecommendMoreActivity.class.getName(), next.getComponent().getClassName());

        ListView all = (ListView) start(HomeRecommendMoreActivity.class, next).findViewById(R.id.cv_list);
        // That position's four candidates are all listed here.
        await(() -> rows(all) == 4);

        // The summary's publish button starts the screen for releasing a position.
        summary.findViewById(R.id.slide_pub_position_btn).performClick();
        assertEquals(ReleaseMicroPostsActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendationsShowTheirPositionsAgainAfterARotation() {
        ActivityController<RecommendSummaryActivity> summary = Robolectric.buildActivity(RecommendSummaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendSummaryActivity.class)).setup();
        // The screen is rebuilt before any waiting, so the rebuilt screen must load its positions
        // itself.
        summary.recreate();
        ListView list = (ListView) summary.get().findViewById(R.id.home_recommend_list_position);
        await(() -> list.getAdapter().getCount() > 0);
    }

    @Test
    public void recommendPickerSwitchesPosition() {
        CVRecommendActivity activity = start(CVRecommendActivity.class, new Intent());
        TextView title = (TextView) activity.findViewById(R.id.title_text);
        ListView candidates = first(activity.findViewById(R.id.candidate_list), ListView.class);
        // Waits for both the default position's title and its 4 candidates, because either can
        // appear before the other.
        await(() -> "Android开发工程师".equals(title.getText().toString()) && rows(candidates) == 4);

        activity.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the first fragment that was added, and its first ListView holds the
        // positions.
        ListView positions = first(activity.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        clickRow(positions, rowNamed(positions, "产品经理"));
        // Picking a row changes the title and reloads the candidates, down to 1 here.
        await(() -> "产品经理".equals(title.getText().toString()) && rows(candidates) == 1);
    }

    @Test
    public void theOpenPositionSheetIsClosedWhenTheScreenIsRebuilt() {
        ActivityController<CVRecommendActivity> controller = Robolectric.buildActivity(CVRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CVRecommendActivity.class)).setup();
        TextView title = (TextView) controller.get().findViewById(R.id.title_text);
        await(() -> "Android开发工程师".equals(title.getText().toString()));
        // tv_action opens the position sheet as a fragment; idling lets the transaction run before
        // the rebuild.
        controller.get().findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Turning the phone rebuilds the screen with the sheet open.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        CVRecommendActivity rebuilt = controller.get();
        // A back stack count of 0 shows the sheet was not brought back after the rebuild.
        assertEquals(0, rebuilt.getSupportFragmentManager().getBackStackEntryCount());
        TextView rebuiltTitle = (TextView) rebuilt.findViewById(R.id.title_text);
        // The rebuilt screen still loads and shows the default position.
        await(() -> "Android开发工程师".equals(rebuiltTitle.getText().toString()));
    }

    @Test
    public void connectionsListAndAKeywordNarrowsThem() {
        ConnectionsRecommendActivity activity = start(ConnectionsRecommendActivity.class, new Intent());
        ListView list = (ListView) activity.findViewById(R.id.connections_recommend_cv_list);
        // Five resumes share a school or a former company with 星河科技's groups.
        await(() -> rows(list) == 5);
        // The position menu narrows them to 测试工程师's function, and its first row, 全部, undoes it.
        ListView positions = activity.getJdListView();
        // The position menu's rows come from a request, and more than one row means the positions
        // have loaded.
        await(() -> positions.getAdapter().getCount() > 1);
        clickRow(positions, rowNamed(positions, "测试工程师"));
        await(() -> rows(list) == 1);
        // 全部 is asserted to be row 0 before row 0 is clicked, so the click is known to clear the
        // filter.
        assertEquals(0, rowNamed(positions, "全部"));
        clickRow(positions, 0);
        await(() -> rows(list) == 5);
        EditText input = (EditText) activity.findViewById(R.id.connections_recommend_search_input);
        input.setText("产品");
        // Calls the editor action directly, as the keyboard's search key would with
        // IME_ACTION_SEARCH.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 1);
    }

    @Test
    public void connectionsPositionMenuStillNarrowsThemAfterARecreation() {
        ActivityController<ConnectionsRecommendActivity> controller = Robolectric.buildActivity(ConnectionsRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectionsRecommendActivity.class)).setup();
        // The activity is rebuilt before any wait, so both the list and the position menu are the
        // rebuilt screen's.
        ConnectionsRecommendActivity activity = controller.recreate().get();
        ListView list = (ListView) activity.findViewById(R.id.connections_recommend_cv_list);
        await(() -> rows(list) == 5);
        ListView positions = activity.getJdListView();
        await(() -> positions.getAdapter().getCount() > 1);
        clickRow(positions, rowNamed(positions, "测试工程师"));
        await(() -> rows(list) == 1);
    }

    @Test
    public void peopleMapShowsACompanysPeopleAndAFunctionOrACityNarrowsThem() {
        // The company comes in as an id and a name extra, and its people are what the list shows.
        PeopleMapActivity activity = start(PeopleMapActivity.class,
                new Intent().putExtra("company_id", "m1").putExtra("company_name", "云图软件"));
        ListView list = (ListView) activity.findViewById(R.id.people_map_cv_list);
        await(() -> rows(list) == 2);
        // 李明's row: the time of his last update, then what it was
        TextView updated = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cv_update_time);
        // Only the fixed suffix is checked, because the time before it depends on the data and on
        // the clock.
        assertTrue(updated.getText().toString(), updated.getText().toString().endsWith("更新"));

        // Child 1 of the dropdown view holds one list per menu: child 0 is the functions, child 1
        // the cities.
        ViewGroup menus = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dropdown_menu_view)).getChildAt(1);
        activity.findViewById(R.id.people_map_filter_function).performClick();
        ListView functions = (ListView) menus.getChildAt(0);
        clickRow(functions, rowNamed(functions, "移动开发"));
        await(() -> rows(list) == 1);
        // The function menu is opened again before row 0 is clicked.
        activity.findViewById(R.id.people_map_filter_function).performClick();
        assertEquals(0, rowNamed(functions, "全部"));
        clickRow(functions, 0);
        await(() -> rows(list) == 2);

        // The city menu's list is child 1 of the same menus container.
        activity.findViewById(R.id.people_map_filter_location).performClick();
        ListView cities = (ListView) menus.getChildAt(1);
        clickRow(cities, rowNamed(cities, "北京"));
        await(() -> rows(list) == 1);
    }

    @Test
    public void inventoryNarrowsByQualityFunctionAndKeywordAndOpensAResume() {
        // opened as Home opens it while it counts high-quality resumes: three of the four
        CvInventoryActivity activity = start(CvInventoryActivity.class, new Intent().putExtra("has_high_quality", true));
        // has_high_quality makes the screen start with only the high-quality resumes.
        ListView list = (ListView) activity.findViewById(R.id.cv_list);
        await(() -> rows(list) == 3);
        activity.findViewById(R.id.filter_function).performClick();
        // Child 1 of the filter menu layout holds one list per menu, with functions first and
        // levels second.
        ListView functions = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_menu_layout)).getChildAt(1)).getChildAt(0);
        // The function rows arrive by request, and more than one row means options have loaded.
        await(() -> functions.getAdapter().getCount() > 1);
        clickRow(functions, rowNamed(functions, "移动开发"));
        await(() -> rows(list) == 2);
        // Each menu starts with 全部, which undoes its filter.
        activity.findViewById(R.id.filter_function).performClick();
        assertEquals(0, rowNamed(functions, "全部"));
        clickRow(functions, 0);
        await(() -> rows(list) == 3);
        // The level menu also starts with 全部 at row 0.
        ListView levels = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_menu_layout)).getChildAt(1)).getChildAt(1);
        assertEquals(0, rowNamed(levels, "全部"));

        EditText input = (EditText) activity.findViewById(R.id.cv_inventory_search_input);
        input.setText("孙浩");
        // The keyword search narrows the list to the one resume whose row is opened next.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 1);
        clickRow(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CvDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the resume id of the clicked row.
        assertEquals("20003", next.getStringExtra("resume_id"));
    }
}
