/*
 * Checks the order in which the app config is looked up by first emptying both places it could
 * come from. AppConfigManager's private cachedConfig is set to null through reflection, and the
 * PrefsCache entry is asserted to be absent. OfferActivity is then built with a status id and a
 * reason id, and its reason text must already be filled in. Last, the test idles until an
 * AppConfigBean appears in PrefsCache, which shows the server's config was fetched and stored.
 */
package com.obrodor.tob.appconfig;

import android.content.Intent;
import android.widget.TextView;

import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.modules.offer.OfferActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The app config: with none in memory or stored, a screen takes its options from the bundled
 * asset while the server's config is fetched and stored for the screens after it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigCacheTest {

    @Test
    public void aScreenStartsOnTheBundledConfigAndTheServersIsStored() throws Exception {
        SignedIn.as("hr@xinghe.example", "1001");
        // None left in memory by an earlier test.
        Field cached = AppConfigManager.class.getDeclaredField("cachedConfig");
        // The field is private, so it is opened up before the singleton's copy is cleared.
        cached.setAccessible(true);
        cached.set(AppConfigManager.getInstance(), null);
        // The stored copy is only asserted absent, not removed, so the test relies on nothing
        // having stored a config before it runs.
        assertNull(PrefsCache.getObject(PrefsCache.APP_CONFIG));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferActivity.class)
                .putExtra("offer_status_id", "2").putExtra("offer_status_reject_reason_id", "22");
        // setup() creates, starts and resumes the activity, so its views are filled before the
        // text is read.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class, intent).setup().get();
        // The text is checked before the test idles for the fetch, so the reason id resolves from
        // the bundled options.
        assertEquals("接受了其他offer", ((TextView) offer.findViewById(R.id.tv_offer_reason)).getText().toString());

        // The stored value must be an AppConfigBean; a null or any other type keeps the wait
        // going.
        Loopers.idleUntil(() -> PrefsCache.getObject(PrefsCache.APP_CONFIG) instanceof AppConfigBean, 10000);
    }
}
