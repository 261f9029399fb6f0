/*
 * newInstance stores the given bundle as the arguments, and onCreateDialog reads the mission list
 * from them. Each mission becomes one entry in two parallel arrays, a title line and its
 * description. The arrays are given to a ChoiceDialog under a fixed title.
 */
package com.obrodor.tob.widget.dialogfragment.giftcard;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.tob.beans.AppConfigGiftPackageItem;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Lists the gift package missions handed in under "gift_mission_list": each row is the mission's
 * title and reward, with its description below.
 */
public class GiftMissionDetailDialogFragment extends DialogFragment {

    public static GiftMissionDetailDialogFragment newInstance(Bundle data) {
        GiftMissionDetailDialogFragment fragment = new GiftMissionDetailDialogFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<AppConfigGiftPackageItem> missions = null;
        // With no arguments or no list under the key, an empty list is used, so the dialog opens
        // with its title and no rows.
        if (getArguments() != null) {
            missions = (ArrayList<AppConfigGiftPackageItem>) getArguments().getSerializable("gift_mission_list");
        }
        if (missions == null) {
            missions = new ArrayList<AppConfigGiftPackageItem>();
        }
        // Both arrays share indexes, so entry i and subtitle i describe the same mission.
        String[] items = new String[missions.size()];
        String[] subItems = new String[missions.size()];
        for (int i = 0; i < missions.size(); i++) {
            AppConfigGiftPackageItem mission = missions.get(i);
            // Example: title "Share" with reward "5" gives the line "Share  5", joined by two
            // spaces.
            items[i] = mission.title + "  " + mission.reward;
            subItems[i] = mission.desc;
        }
        return new ChoiceDialog.Builder(getActivity())
                .setTitleId(R.string.gift_mission_detail_title)
                .setItemsWithSubtitles(items, subItems)
                .create();
    }
}
