/*
 * Turns an offer status code into text on a TextView. The status list from the app config is
 * looked up once and kept in a static cache, and a matching id shows that item's name. When the
 * config has no list, the code is read as an integer and mapped to built-in strings.
 */
package com.obrodor.tob.activities;

import android.widget.TextView;

import com.obrodor.tob.beans.AppConfigOfferItem;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.res.R;

import java.util.List;

public class OfferStatusHelper {
    /**
     * Filled on first use from the app config. A null result stays null, so the lookup repeats on
     * each call until a list arrives.
     */
    private static List<AppConfigOfferItem> offerStatusCache;

    public static void setOfferStatusText(TextView textView, String status) {
        if (offerStatusCache == null) {
            offerStatusCache = AppConfigManager.getInstance().getConfig(null).results.offer.offerStatusMap;
        }

        if (offerStatusCache != null && offerStatusCache.size() != 0) {
            for (int i = 0; i < offerStatusCache.size(); i++) {
                AppConfigOfferItem offerStatus = offerStatusCache.get(i);
                // The first item whose id equals the status wins. If no item matches, the loop
                // ends and the not-set text is shown.
                if (status.equals(offerStatus.id)) {
                    textView.setText(offerStatus.name);
                    return;
                }
            }
            textView.setText(R.string.offer_status_not_set);
        } else {
            // No status map in the app config: fall back to the built-in status codes
            int offStatus = 0;
            try {
                // A code that is not a number leaves offStatus at 0, which falls to the default
                // branch. For example "4" shows the pending text and "abc" shows not set.
                offStatus = Integer.valueOf(status);
            } catch (Exception e) {

            }
            switch (offStatus) {
                case 1:
                    textView.setText(R.string.offer_state_accept);
                    break;
                case 2:
                    textView.setText(R.string.offer_state_refuse);
                    break;
                case 3:
                    textView.setText(R.string.offer_state_no);
                    break;
                case 4:
                    textView.setText(R.string.offer_state_pending);
                    break;
                default:
                    textView.setText(R.string.offer_status_not_set);
                    break;
            }
        }
    }
}
