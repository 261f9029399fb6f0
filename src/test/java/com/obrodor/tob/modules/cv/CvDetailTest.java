/*
 * Tests the resume detail screen against the server: opening it from a list, the hidden-resume
 * error and retry, the full-section screens, the recruitment record, the favourite star, and the
 * share sheet. The static helpers are shared. follow builds whatever activity a screen asked to
 * start and checks its class. openDetail and awaitDetail bring a detail up until the name is
 * filled. listRows waits out a list fragment's delayed first load. serverList asks the server
 * directly, so a test can confirm that a change reached it.
 */
package com.obrodor.tob.modules.cv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.beans.ResumeListBean;
import com.obrodor.tob.modules.flow.RecruitInfoDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static com.obrodor.tob.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resume detail against the stand-in server: opened from a list, its sections and record,
 * the star, and the forward to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class CvDetailTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /** Starts the activity that the last one started, as the system would, once it has asked. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Peeks first so the intent is consumed only once one exists, since a start can follow an
        // asynchronous answer rather than the click itself.
        Loopers.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks the component class, so a wrong target fails here and names the class instead of
        // failing later on missing views.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        // 100 ms more of main-looper time lets work delayed by up to that much during creation run
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static CvDetailActivity openDetail(String resumeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CvDetailActivity.class)
                .putExtra("resume_id", resumeId).putExtra("cv_list_type", "from_normal");
        CvDetailActivity activity = Robolectric.buildActivity(CvDetailActivity.class, intent).setup().get();
        awaitDetail(activity);
        return activity;
    }

    static void awaitDetail(Activity activity) {
        // Checks both the view and its text, since the name view can be missing until the layout
        // is in place and empty until the answer fills it.
        Loopers.idleUntil(() -> activity.findViewById(R.id.cv_name) != null
                && ((TextView) activity.findViewById(R.id.cv_name)).length() > 0, 10000);
    }

    /** The rows of a CvListFragment once the server's page is in and laid out. */
    static ListView listRows(Activity activity, int rows) {
        // The fragment's first load waits 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = ((AdvancedSwipeRefreshListView) activity.findViewById(R.id.list)).getListView();
        // Polled until the exact row count the caller expects, then idled 100 ms more so rows are
        // laid out before getChildAt is used.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == rows, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    static List<CvItem> serverList(String type) {
        // Fetches page 1 of the given type at 12 per page through the send helper and returns its
        // items, so only the first 12 entries are ever seen.
        return Requests.<ResumeListBean>send((ok, err) -> AppApi.getResumeListByType(type, 1, 12, ok, err)).results.data;
    }

    @Test
    public void aTapInAListOpensTheDetailAndAHiddenResumeShowsTheRetryState() {
        Intent pending = new Intent(RuntimeEnvironment.getApplication(), CvListActivity.class)
                .putExtra("cv_list_type", "pending").putExtra("cv_list_name", "待处理简历");
        CvListActivity list = Robolectric.buildActivity(CvListActivity.class, pending).setup().get();
        // Two pending resumes are expected; row 0 is the latest application.
        ListView rows = listRows(list, 2);
        // The latest application first: 李明's.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CvDetailActivity detail = follow(list, CvDetailActivity.class);
        awaitDetail(detail);
        assertEquals("李明", ((TextView) detail.findViewById(R.id.cv_name)).getText().toString());
        assertNotNull(find(detail.findViewById(R.id.cv_work_content_layout), "快客网络"));
        // The list put the row's position id into the intent it started, and the detail keeps that
        // intent.
        assertEquals("3001", detail.getIntent().getStringExtra("position_id"));

        // 20006 is hidden by its owner: the server refuses it, and the retry asks again.
        Intent hidden = new Intent(RuntimeEnvironment.getApplication(), CvDetailActivity.class).putExtra("resume_id", "20006");
        CvDetailActivity refused = Robolectric.buildActivity(CvDetailActivity.class, hidden).setup().get();
        View error = refused.findViewById(R.id.error_content);
        Loopers.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals("该简历已被求职者设为保密，暂时无法查看", ShadowToast.getTextOfLatestToast());
        // The toast count is saved before the retry, so the later check proves the retry raised a
        // new refusal rather than rereading the old toast.
        int toasts = ShadowToast.shownToastCount();
        error.performClick();
        // Read right after the click, with no idle in between, so the retry must switch to the
        // loading view synchronously while its request answers later.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.loading_content).getVisibility());
        Loopers.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertTrue(ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void showAllOpensTheWorkProjectsAndSkillsInFull() {
        CvDetailActivity detail = openDetail("20001");
        detail.findViewById(R.id.show_work_exp_detail).performClick();
        CvWorkInfoActivity work = follow(detail, CvWorkInfoActivity.class);
        assertEquals(2, ((ListView) work.findViewById(R.id.work_list)).getAdapter().getCount());

        detail.findViewById(R.id.show_project_detail).performClick();
        CvProjectInfoActivity projects = follow(detail, CvProjectInfoActivity.class);
        assertNotNull(find(projects.findViewById(R.id.project_list), "地图离线包"));

        ((ViewGroup) detail.findViewById(R.id.cv_general_info_content_layout)).getChildAt(0).performClick();
        // Tapping the first entry of the general-info section must open the general screen on its
        // skills tab.
        CvGeneralInfoActivity general = follow(detail, CvGeneralInfoActivity.class);
        TabHost tabs = (TabHost) general.findViewById(android.R.id.tabhost);
        assertEquals("cv_skill", tabs.getCurrentTabTag());
        assertNotNull(find(general.findViewById(R.id.real_content), "Kotlin"));
    }

    @Test
    public void theFullRecruitmentRecordOpensFromTheDetail() {
        // 孙浩, opened for 3001 as the candidates in process open him, was invited for 产品经理 too.
        Application app = RuntimeEnvironment.getApplication();
        // Started through the navigator on the application, so the intent is read from the
        // application's shadow, not an activity's.
        ActivityNavigator.openCvDetailInterview(app, "20003", "3001", "Android开发工程师");
        CvDetailActivity detail = Robolectric.buildActivity(CvDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The record section, with its link, comes with the detail's answer.
        Loopers.idleUntil(() -> detail.findViewById(R.id.show_recruit_info_all) != null
                && detail.findViewById(R.id.show_recruit_info_all).getVisibility() == View.VISIBLE, 10000);
        detail.findViewById(R.id.show_recruit_info_all).performClick();
        RecruitInfoDetailActivity record = follow(detail, RecruitInfoDetailActivity.class);
        // The heading is built from the same prefix string formatted with the position name, so
        // the text matches whatever the resources hold.
        String title = record.getString(R.string.position_prefix, "产品经理");
        Loopers.idleUntil(() -> find(record.findViewById(R.id.content_container), title) != null, 10000);
        // The invitation's answer by the status's name.
        assertNotNull(Views.first(record.findViewById(R.id.content_container),
                v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith(" 不感兴趣")));
        // and no bare counts or flags for the calls that it doesn't have
        assertNull(find(record.findViewById(R.id.content_container), "0"));
    }

    @Test
    public void theStarFavoursOnTheServerAndTheFavouritesListShowsIt() {
        CvDetailActivity detail = openDetail("20001");
        detail.findViewById(R.id.cv_collect).performClick();
        // Success is detected by the toast; serverList then confirms that the favourite reached
        // the server.
        Loopers.idleUntil(() -> detail.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(serverList("favorites").stream().anyMatch(item -> "20001".equals(item.resume_id)));

        ActivityNavigator.openFavoriteCvs(detail);
        CvListOrangeTitleActivity favourites = follow(detail, CvListOrangeTitleActivity.class);
        // Three favourites are expected after the star, with the starred resume among them.
        assertNotNull(find(listRows(favourites, 3), "李明"));
    }

    @Test
    public void forwardingToWeChatSharesTheCardWithTheServersLink() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installed before the detail opens, so any check of installed apps made while the screen
        // is set up or the sheet is built sees the share target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // ShareAction keeps every share in one shared list, so its size is saved first and the new
        // card is read at that index.
        int before = ShareAction.shared().size();
        CvDetailActivity detail = openDetail("20001");

        find(detail.findViewById(R.id.bottom_btn_layout), detail.getString(R.string.forward_cv)).performClick();
        // Idles so that the action sheet fragment's transaction is committed before the sheet is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = detail.getSupportFragmentManager().findFragmentByTag("ActionSheetStack").getView();
        find(sheet, detail.getString(R.string.wechat_forward)).performClick();
        Loopers.idleUntil(() -> ShareAction.shared().size() > before, 10000);

        ShareAction card = ShareAction.shared().get(before);
        assertEquals("http://m.recruit.example/share/resume/20001?company=101", card.targetUrl);
        // The title must start with the gender string followed by the education. The title is also
        // the assertion message, so a failure shows it.
        assertTrue(card.title, card.title.startsWith(detail.getString(R.string.male) + "/本科"));
        assertEquals(detail.getString(R.string.wechat_forward_content), card.text);
    }
}
