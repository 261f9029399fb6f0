/*
 * Opens a page through ActivityNavigator.openWebPage and builds WebViewActivity from the intent
 * that call started. It then shares the page from the action sheet and checks the last recorded
 * ShareAction. SettingsActivity serves only as the starting screen.
 */
package com.obrodor.tob.modules.web;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.modules.settings.SettingsActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.obrodor.tob.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheGivenPageAndSharesItToWeChat() {
        SettingsActivity from = Robolectric.setupActivity(SettingsActivity.class);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // installPackage only records this PackageInfo with Robolectric's package manager; no app
        // code runs for it.
        shadowOf(from.getPackageManager()).installPackage(wechat);
        String url = "http://m.recruit.example/company/101";
        ActivityNavigator.openWebPage(from, url);
        Intent started = shadowOf(from).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // getLastLoadedUrl reports what the WebView was last asked to load, so the page is checked
        // without any network.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.tv_action).performClick();
        // The action sheet is added as a fragment, and the fragment is found only after the main
        // looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.getSupportFragmentManager().findFragmentByTag("ActionSheetStack").getView(),
                activity.getString(R.string.lib_share_wechat_friends)).performClick();

        // The last entry of ShareAction.shared() is taken as the share made by this tap.
        List<ShareAction> shared = ShareAction.shared();
        ShareAction share = shared.get(shared.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals(url, share.targetUrl);
        // The share's title is the app label, not the page's title.
        assertEquals(activity.getString(R.string.app_label), share.title);
        // WeChat returns through the callback screen, which closes.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
