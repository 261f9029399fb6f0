/*
 * Shows a list of résumé rows where every case-insensitive occurrence of a set of search keywords
 * is colored orange, and rows already marked read in CvReadStore are dimmed to gray. Callers pass
 * the rows and keywords together through setData. When a row is bound, updateDivider recolors its
 * three text views and then rebuilds their text as spans through highlight. updateName patches one
 * row's name in place and refreshes the list.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.modules.CvListAdapter;
import com.obrodor.tob.modules.cv.CvReadStore;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvHighlightAdapter extends CvListAdapter {

    /**
     * Search terms applied to every bound row; highlight iterates this list, so it must be set
     * through setData before any row is drawn.
     */
    private List<String> keywords;

    public CvHighlightAdapter(Context context) {
        super(context);
    }

    public void setData(List<CvWrapper> data, List<String> keywordList) {
        super.setData(data);
        keywords = keywordList;
    }

    /**
     * Linear scan that renames only the first row whose resumeId matches, then triggers a single
     * refresh; if no row matches, nothing changes and no refresh happens.
     */
    public void updateName(String resumeId, String name) {
        int count = getCount();
        for (int i=0;i<count;i++) {
            CvWrapper temp = getItem(i);
            if (temp.resumeId.equals(resumeId)) {
                temp.name = name;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected String buildBasicInfo(CvWrapper wrapper) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(wrapper.degree)) {
            builder.append(wrapper.degree);
        }
        if (!TextUtils.isEmpty(wrapper.school)) {
            String school = wrapper.school;
            if (school.length() > 8) {
                school = school.substring(0, 8) + "…";
            }
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            builder.append(school);
        }
        String workExpStr = SystemUtils.formatWorkYears(wrapper.workExpYear);
        if (builder.length() > 0) {
            builder.append(" / ");
        }
        builder.append(workExpStr);
        if (!TextUtils.isEmpty(wrapper.city)) {
            builder.append(" / ");
            builder.append(wrapper.city);
        }
        return builder.toString();
    }

    @Override
    protected void updateDivider(CvWrapper wrapper, int position, CvViewHolder holder) {
        // The gray-or-black base color is chosen per row because views are recycled and would
        // otherwise keep the previous row's color. Highlighting comes last and reads whatever text
        // the views hold at that point; the orange span overrides the base color only over matched
        // ranges.
        super.updateDivider(wrapper, position, holder);
        if (isResumeViewed(position, wrapper)) {
            holder.lastPositionView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.lastCompanyView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            holder.basicInfoView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        } else {
            holder.lastPositionView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            holder.lastCompanyView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
            holder.basicInfoView.setTextColor(context.getResources().getColor(R.color.text_color_dark_black));
        }

        SpannableString ss = highlight(holder.lastPositionView.getText().toString());
        holder.lastPositionView.setText(ss);
        ss = highlight(holder.lastCompanyView.getText().toString());
        holder.lastCompanyView.setText(ss);
        ss = highlight(holder.basicInfoView.getText().toString());
        holder.basicInfoView.setText(ss);
    }

    /**
     * The position argument plays no part; the read state comes only from the shared CvReadStore
     * keyed by resumeId.
     */
    private boolean isResumeViewed(int position, CvWrapper wrapper) {
        if (CvReadStore.getInstance().isRead(wrapper.resumeId)) {
            return true;
        }
        return false;
    }

    // Colors every case-insensitive occurrence of the keywords.
    private SpannableString highlight(String content) {
        SpannableString spannableString = new SpannableString(content);
        // Matching runs on an upper-cased copy, while the spans are attached to the original text
        // at the same indexes.
        String source = content.toUpperCase();
        for (String temp : keywords) {
            int start = 0;
            String keyword = temp.toUpperCase();
            // An empty keyword is skipped because indexOf would return the same index forever and
            // the loop would never advance.
            if (keyword.length() == 0) {
                continue;
            }
            while(true) {
                int index = source.indexOf(keyword, start);
                if (index == -1) {
                    break;
                }
                // Searching resumes just past each match, so matches never overlap: the keyword
                // "aa" in "aaaa" colors 0–2 and 2–4, not 1–3.
                start = index + temp.length();
                // Each match gets its own span object, since a single span instance can cover only
                // one range.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_orange)),
                        index, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
