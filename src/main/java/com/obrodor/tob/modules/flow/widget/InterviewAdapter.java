/*
 * Renders each Interview as a list row, following the same recycling pattern as a holder cached in
 * the row's tag. getView inflates the interview row layout only for a fresh row.
 * InterviewViewHolder.bind then writes the position, phase, candidate, interview time and joined
 * interviewer names into the cached views.
 */
package com.obrodor.tob.modules.flow.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.res.R;

public class InterviewAdapter extends BaseListAdapter<Interview> {

    private int itemWidth;

    public InterviewAdapter(Context p) {
        super(p);
        // The item width is the screen width minus 46dp. For example, 1080px with a dp scale of 3
        // gives 1080 - 138 = 942.
        itemWidth = p.getResources().getDisplayMetrics().widthPixels - SystemUtils.dpToPx(p, 46.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        InterviewViewHolder holder;
        if (itemView == null) {
            itemView = ViewInflater.inflate(R.layout.item_flow_interview, parent, false);
            holder = new InterviewViewHolder(itemView);
            // The holder in the tag is read back in the else branch when the list hands over a
            // recycled row.
            itemView.setTag(holder);
        } else {
            holder = (InterviewViewHolder) itemView.getTag();
        }
        holder.bind(getItem(position), position);
        return itemView;
    }

    // View Holder Class
    private class InterviewViewHolder {
        private View topDivider;
        private TextView positionName;
        private TextView positionDepartment;
        private TextView positionLevel;
        private TextView interviewPhase;
        private TextView interviewCandidate;
        private TextView interviewTime;
        private TextView interviewInterviewer;

        private InterviewViewHolder(View itemView) {
            topDivider = itemView.findViewById(R.id.top_divider);
            positionName = (TextView) itemView.findViewById(R.id.position_name);
            positionDepartment = (TextView) itemView.findViewById(R.id.position_department);
            positionLevel = (TextView) itemView.findViewById(R.id.position_level);
            interviewPhase = (TextView) itemView.findViewById(R.id.interview_phase);
            interviewCandidate = (TextView) itemView.findViewById(R.id.interview_candidate);
            interviewTime = (TextView) itemView.findViewById(R.id.interview_time);
            interviewInterviewer = (TextView) itemView.findViewById(R.id.interview_interviewer);
        }

        private void bind(Interview i, int index) {
            // Hiding the top divider on row 0 leaves lines only between rows.
            if (index == 0) {
                topDivider.setVisibility(View.GONE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }

            positionName.setText(i.position_name);
            interviewPhase.setText(i.process_name);
            interviewCandidate.setText(i.resume_name);
            // The L suffix makes the product long. A seconds value such as 1,500,000,000 therefore
            // becomes 1,500,000,000,000 ms and does not wrap around as int arithmetic would.
            interviewTime.setText(DateUtils.formatMonthDayTime(i.interviewed * 1000L));
            // Setting the text explicitly when the list is null clears names left over from the
            // item this recycled row showed before.
            if (i.employee_info != null) {
                String names = DisplayUtils.joinEmployeeNames(i.employee_info);
                interviewInterviewer.setText(names);
            } else {
                interviewInterviewer.setText("");
            }
        }
    }
}
