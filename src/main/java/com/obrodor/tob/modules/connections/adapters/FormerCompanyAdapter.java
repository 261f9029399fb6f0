/*
 * For each CV row in the connections list, hides the update-time view and fills in two optional
 * lines, former colleagues and former school mates, from counts in the item's extras. Each count
 * above zero is shown as the number in orange followed by a localized label. A count of zero or
 * below hides that line, and the container is hidden when both lines are hidden.
 */
package com.obrodor.tob.modules.connections.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.modules.CvListAdapter;
import com.obrodor.tob.res.R;

public class FormerCompanyAdapter extends CvListAdapter {
    public FormerCompanyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setUpdateTime(TextView updateTimeView, CvWrapper cvInfo) {
        // INVISIBLE rather than GONE keeps the view's space, so the row keeps the base layout's
        // geometry.
        updateTimeView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void updateDivider(CvWrapper item, int position, CvViewHolder holder) {
        // The base class runs first, so the visibility set below for these views is what the row
        // ends up showing.
        super.updateDivider(item, position, holder);
        boolean showFormerColleagues = false;
        boolean showFormerSchoolMates = false;
        int formerCompany = item.extras.getInt("former_company");
        if (formerCompany > 0) {
            showFormerColleagues = true;
            holder.formerColleaguesView.setVisibility(View.VISIBLE);
            String formerCompanyString = String.valueOf(formerCompany);
            StringBuilder builder = new StringBuilder().append(formerCompanyString)
                    .append(context.getString(R.string.former_colleagues));
            SpannableString colleagueSpannableString = new SpannableString(builder.toString());
            // The span covers only the digits: a count of 12 gives "12" plus the label, with
            // characters 0 to 2 in orange. EXCLUSIVE_EXCLUSIVE keeps text added at either edge
            // uncolored.
            colleagueSpannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_orange)), 0,
                    formerCompanyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.formerColleaguesView.setText(colleagueSpannableString);
        } else {
            // Resetting to GONE matters because holders are recycled and may still be visible from
            // an earlier row.
            holder.formerColleaguesView.setVisibility(View.GONE);
        }
        int formerSchool = item.extras.getInt("former_school");
        if (formerSchool > 0) {
            showFormerSchoolMates = true;
            holder.formerSchoolMatesView.setVisibility(View.VISIBLE);
            String formerSchoolString = String.valueOf(formerSchool);
            StringBuilder builder = new StringBuilder().append(formerSchoolString)
                    .append(context.getString(R.string.former_school_mates));
            SpannableString mateSpannableString = new SpannableString(builder.toString());
            mateSpannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_orange)), 0,
                    formerSchoolString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.formerSchoolMatesView.setText(mateSpannableString);
        } else {
            holder.formerSchoolMatesView.setVisibility(View.GONE);
        }
        // The block is shown when at least one line is visible, so a row with both counts at zero
        // or below collapses it entirely.
        if (showFormerColleagues || showFormerSchoolMates) {
            holder.formerInfosView.setVisibility(View.VISIBLE);
        } else {
            holder.formerInfosView.setVisibility(View.GONE);
        }
    }
}
