/*
 * Adapts the shared CV list rows for the inventory screen. The update label shows a relative time
 * followed by the update type, and an item whose extras flag it as good gets a badge at the right
 * end of its name.
 */
package com.obrodor.tob.modules.inventory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obrodor.lib.util.TextFormatter;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.modules.CvListAdapter;
import com.obrodor.tob.res.R;

public class CvItemAdapter extends CvListAdapter {
    public CvItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setUpdateTime(TextView textView, CvWrapper cv) {
        textView.setText(TextFormatter.formatRelativeTime(String.valueOf(cv.lastUpdate)) + cv.updateType);
    }

    @Override
    protected void updateDivider(CvWrapper cv, int position, CvListAdapter.CvViewHolder holder) {

        super.updateDivider(cv, position, holder);

        if (cv.extras.getBoolean("is_good")) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cv_good, 0);
        } else {
            // The badge is cleared explicitly because a holder can be bound to different items,
            // and an earlier item's badge would otherwise stay.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
