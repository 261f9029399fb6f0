/*
 * Binds the rows of a résumé's project list. getView reuses row views through a ProjectViewHolder
 * stored in the view tag. bind writes the project name and period, then shows or hides the
 * description and responsibility sections each on its own, and shows the divider only when at
 * least one of them has text.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.beans.ResumeProject;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvProjectAdapter extends BaseListAdapter<ResumeProject> {

    public CvProjectAdapter(Context context, List<ResumeProject> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ProjectViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_cv_project, viewGroup, false);
            holder = new ProjectViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProjectViewHolder) view.getTag();
        }
        // The position argument is passed along, but bind does not read it.
        holder.bind(getItem(position),position);
        return view;
    }

    private class ProjectViewHolder {

        private TextView nameView;

        private TextView timeView;

        
        private TextView describeView;

     
        private TextView responsibilityView;

       
        /**
         * Separates the name and time header from the detail sections below it.
         */
        private View dividerView;
        
        private View describeLabelView;
        
        private View responsibilityLabelView;
        

        private ProjectViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv1);
            timeView = (TextView) view.findViewById(R.id.tv2);
            describeView = (TextView) view.findViewById(R.id.project_des);
            responsibilityView = (TextView) view.findViewById(R.id.project_responsibility);
            dividerView = view.findViewById(R.id.divider);
            describeLabelView = view.findViewById(R.id.project_des_label);
            responsibilityLabelView = view.findViewById(R.id.project_responsibility_label);
        }

        private void bind(ResumeProject project, int position) {
            nameView.setText(project.project_name);
            // formatPeriod gets the start, the end and the so_far flag together, so it builds the
            // whole period text.
            timeView.setText(DisplayUtils.formatPeriod(project.start_time, project.end_time, project.so_far));
            // Every visibility is set in both branches because a recycled row keeps the state of
            // the project it showed before.
            if (TextUtils.isEmpty(project.describe) && TextUtils.isEmpty(project.responsibilities)) {
                dividerView.setVisibility(View.GONE);
                describeLabelView.setVisibility(View.GONE);
                describeView.setVisibility(View.GONE);
                responsibilityLabelView.setVisibility(View.GONE);
                responsibilityView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
                // Each label is switched together with its body, so a label never shows without
                // text beneath it.
                if (!TextUtils.isEmpty(project.describe)) {
                	describeLabelView.setVisibility(View.VISIBLE);
                	describeView.setVisibility(View.VISIBLE);
                	describeView.setText(project.describe);
                } else {
                	describeLabelView.setVisibility(View.GONE);
                	describeView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(project.responsibilities)) {
                	responsibilityLabelView.setVisibility(View.VISIBLE);
                	responsibilityView.setVisibility(View.VISIBLE);
                	responsibilityView.setText(project.responsibilities);
                } else {
                	responsibilityLabelView.setVisibility(View.GONE);
                	responsibilityView.setVisibility(View.GONE);
                }
            }
        }
    }
}
