/*
 * Robolectric tests of buying a resume's contact details from CvDetailActivity, and of
 * CVPurchasedActivity's list. The buy helper drives the detail screen through the buy button and
 * the confirm dialog, and checks the dialog's price text on the way. Requests.send makes direct
 * API calls, either to set up purchases beforehand or to read the balance afterwards. The last
 * test points http.proxyPort at port 1 so that every request fails, and restores it in finally.
 */
package com.obrodor.tob.modules.cv;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.PurchaseBean;
import com.obrodor.tob.beans.ResumeDetailBean;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.obrodor.tob.testing.Views.find;
import static com.obrodor.tob.testing.Views.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Buying a resume's contact from its detail, and the purchased resumes list.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** Opens the resume, taps the buy button and confirms in the dialog. */
    private static CvDetailActivity buy(String resumeId, String dialogText) {
        CvDetailActivity detail = CvDetailTest.openDetail(resumeId);
        find(detail.findViewById(R.id.bottom_btn_layout), detail.getString(R.string.buy_cv_contact_info)).performClick();
        // The dialog may not be showing yet right after the click, so the test polls for it.
        Loopers.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog text must match exactly, which pins the price, the balance and the coupon
        // count that are shown.
        assertNotNull(find(dialog, dialogText));
        find(dialog, detail.getString(R.string.dialog_confirm)).performClick();
        return detail;
    }

    @Test
    public void confirmingRevealsPhoneAndEmailAndTheBalanceDrops() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        // The company's one download coupon would pay first: it goes on another resume.
        Requests.<PurchaseBean>send((ok, error) -> AppApi.buy("20005", null, ok, error));

        // The expected dialog shows a price of 30 and a balance of 260, with no coupon left after
        // the earlier purchase.
        CvDetailActivity detail = buy("20004", "简历价格：30元\n账户余额：260元\n简历下载券：0张");
        String phone = detail.getString(R.string.cv_phone_prefix, "13800000004");
        // The phone number shows in the content only after the purchase has gone through, so the
        // test polls for it.
        Loopers.idleUntil(() -> find(detail.findViewById(R.id.content_container), phone) != null, 10000);
        assertNotNull(find(detail.findViewById(R.id.content_container), detail.getString(R.string.cv_mail_prefix, "zhouting@mail.example")));
        assertEquals(detail.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
        // The balance read back from the server is 260 - 30 = 230.
        assertEquals("230", Requests.<ResumeDetailBean>send((ok, error) -> AppApi.getResumeDetail("20004", null, ok, error)).results.balance);
    }

    @Test
    public void tooLowABalanceShowsTheRefusalAndRevealsNothing() throws IOException {
        SignedIn.as("zhao@lanhai.example", "1002");
        // This account's balance of 20 is below the price of 30.
        CvDetailActivity detail = buy("20005", "简历价格：30元\n账户余额：20元\n简历下载券：0张");
        Loopers.idleUntil(() -> "余额不足，请充值后再购买".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The contact layout stays hidden after the refusal.
        assertEquals(View.GONE, detail.findViewById(R.id.cv_contact_info_layout).getVisibility());
    }

    @Test
    public void thePurchasedListShowsWhatWasBought() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        // A purchase made through the API just before the list opens makes this resume the latest
        // of the three purchased ones.
        Requests.<PurchaseBean>send((ok, error) -> AppApi.buy("20004", null, ok, error));
        CVPurchasedActivity purchased = Robolectric.setupActivity(CVPurchasedActivity.class);
        ListView list = (ListView) first(purchased.findViewById(R.id.fl_content), v -> v instanceof ListView);
        // The adapter can still be null before the first load, hence the null check.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 10000);
        // Waits for all three rows to be laid out, so that getChildAt(0) returns a view.
        Loopers.idleUntil(() -> list.getChildCount() == 3, 1000);
        // The latest purchase first.
        assertEquals("周婷", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(find(list, "孙浩"));
        assertNotNull(find(list, "赵雪"));
    }

    @Test
    public void thePurchasedListStopsRefreshingWhenTheServerIsOutOfReach() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        String port = System.getProperty("http.proxyPort");
        // Port 1 leaves the server out of reach, so the list's first load fails.
        System.setProperty("http.proxyPort", "1");
        try {
            CVPurchasedActivity purchased = Robolectric.setupActivity(CVPurchasedActivity.class);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) first(purchased.findViewById(R.id.fl_content), v -> v instanceof SwipeRefreshLayout);
            // The refresh spinner must stop after the failure rather than keep spinning.
            Loopers.idleUntil(() -> !refresh.isRefreshing(), 10000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
