/*
 * Adapts a list of work-history entries into list rows that show the company, the position, a
 * formatted date period and an optional responsibilities text. getView reuses recycled row views
 * through a holder kept in the view tag, and the holder's bind fills in one entry.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.beans.ResumeWork;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvWorkAdapter extends BaseListAdapter<ResumeWork> {

    /**
     * Takes an untyped list; its elements are read back as ResumeWork by getItem, so it must hold
     * only that type.
     */
    public CvWorkAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        WorkViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused, so there are no repeated findViewById calls.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_list_cv_work, viewGroup, false);
            viewHolder = new WorkViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkViewHolder) convertView.getTag();
        }
        ResumeWork item = getItem(index);
        viewHolder.bind(item, index);
        return convertView;
    }

    /**
     * Caches the five child views of one row so that rebinding a recycled row skips the view
     * lookups.
     */
    private class WorkViewHolder {
        private TextView companyView;
        private TextView positionView;
        private TextView periodView;
        private TextView descView;
        private View divider;

        private WorkViewHolder(View itemView) {
            companyView = (TextView) itemView.findViewById(R.id.tv1);
            positionView = (TextView) itemView.findViewById(R.id.tv2);
            periodView = (TextView) itemView.findViewById(R.id.tv3);
            descView = (TextView) itemView.findViewById(R.id.work_des);
            divider = itemView.findViewById(R.id.divider);
        }

        private void bind(ResumeWork item, int index) {
            companyView.setText(item.corporation_name);
            positionView.setText(item.position_name);
            periodView.setText(DisplayUtils.formatPeriod(item.start_time, item.end_time, item.so_far));
            // The description and its divider are shown or hidden together. Both branches set
            // visibility explicitly because a recycled row keeps whatever state its previous entry
            // left behind.
            if (TextUtils.isEmpty(item.responsibilities)) {
                descView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                descView.setText(item.responsibilities);
            }
        }
    }
}
