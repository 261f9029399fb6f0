/*
 * Renders each Flow as a list row, reusing rows that the list passes back. getView inflates the
 * row layout only when no recycled view is given, and keeps a FlowViewHolder in the row's tag so
 * that later binds skip the view lookups. bind copies one item's fields into the cached views. The
 * status strings "0", "1" and "2" choose both the bracketed process label and the state label. The
 * urgency flag, the delivery source and the transfer count decide which icons and tags are shown.
 */
package com.obrodor.tob.modules.flow.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.activities.OfferStatusHelper;
import com.obrodor.tob.beans.Flow;
import com.obrodor.tob.res.R;

public class FlowAdapter extends BaseListAdapter<Flow> {

    private int itemWidth;

    public FlowAdapter(Context p) {
        super(p);
        // The item width is the screen width in pixels minus 40dp. For example, on a 1080px screen
        // where dpToPx scales by 3, this gives 1080 - 120 = 960.
        itemWidth = p.getResources().getDisplayMetrics().widthPixels - SystemUtils.dpToPx(p, 40.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        FlowViewHolder holder;
        if (itemView == null) {
            itemView = ViewInflater.inflate(R.layout.item_flow_management, parent, false);
            holder = new FlowViewHolder(itemView);
            // Storing the holder in the tag is what lets the else branch below recover it from a
            // recycled row. Without it, getTag would return null and bind would fail.
            itemView.setTag(holder);
        } else {
            holder = (FlowViewHolder) itemView.getTag();
        }
        holder.bind(getItem(position), position);
        return itemView;
    }

    // View Holder Class
    private class FlowViewHolder {
        private View topDivider;
        private TextView positionName;
        private TextView positionDepartment;
        private TextView interviewPhase;
        private TextView interviewCandidate;
        private TextView interviewFeedback;
        private TextView interviewInterviewer;
        private TextView flowInterviewState;
        private TextView interviewOfferState;
        private View neituiTag;
        private View transferTag;
        private TextView tvProcess;
        private TextView tvProcessTime;
        private ImageView ivIcon;

        /**
         * Looks up every child view once per inflated row, so repeated binds only set values.
         */
        private FlowViewHolder(View itemView) {
            topDivider = itemView.findViewById(R.id.top_divider);
            positionName = (TextView) itemView.findViewById(R.id.position_name);
            positionDepartment = (TextView) itemView.findViewById(R.id.position_department);
            interviewPhase = (TextView) itemView.findViewById(R.id.interview_phase);
            interviewCandidate = (TextView) itemView.findViewById(R.id.interview_candidate);
            interviewFeedback = (TextView) itemView.findViewById(R.id.interview_feedback);
            interviewInterviewer = (TextView) itemView.findViewById(R.id.interview_interviewer);
            flowInterviewState = (TextView) itemView.findViewById(R.id.flow_interview_state);
            interviewOfferState = (TextView) itemView.findViewById(R.id.interview_offer_state);
            neituiTag = itemView.findViewById(R.id.neitui_tag);
            transferTag = itemView.findViewById(R.id.transfer_tag);
            tvProcess = (TextView) itemView.findViewById(R.id.tv_process);
            tvProcessTime = (TextView) itemView.findViewById(R.id.tv_process_time);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        private void bind(Flow i, int index) {
            // The urgency icon is changed only for "0" or "1". Any other value leaves the icon as
            // the recycled row last had it.
            if ("0".equals(i.is_urgent)) {
                ivIcon.setVisibility(View.GONE);
            } else if ("1".equals(i.is_urgent)) {
                ivIcon.setVisibility(View.VISIBLE);
            }
            // The first row hides its top divider, so a line is drawn only between rows and never
            // above the first one.
            if (index == 0) {
                topDivider.setVisibility(View.GONE);
            } else {
                topDivider.setVisibility(View.VISIBLE);
            }

            positionName.setText(i.position_name);
            interviewCandidate.setText(i.resume_name);
            interviewInterviewer.setText(DisplayUtils.joinEmployeeNames(i.employee_info));
            interviewPhase.setText(i.process_name);

            // For status "2" or "1" the buffer holds the matching string inside parentheses, for
            // example "(" + flow_cancel + ")". For "0" or any other value it stays empty, so the
            // process label is cleared.
            StringBuffer bf = new StringBuffer();
            if(String.valueOf(2).equals(i.status)){
                bf.append("(").append(context.getString(R.string.flow_cancel)).append(")");
            }else if(String.valueOf(1).equals(i.status)){
                bf.append("(").append(context.getString(R.string.flow_process)).append(")");
            }else if(String.valueOf(0).equals(i.status)){
                bf.append("");
            }
            tvProcess.setText(bf.toString());
            // interviewed is a string of epoch seconds. It is parsed and multiplied by 1000 to get
            // milliseconds, so "1500000000" becomes 1500000000000. Text that is not numeric makes
            // parseLong throw NumberFormatException.
            tvProcessTime.setText(DateUtils.formatMonthDayTime(Long.parseLong(i.interviewed)*1000));

            String feedbackText = DisplayUtils.feedbackCountText(i.feedback_num, i.un_feedback_num);
            // The colour is chosen by comparing the built text with the no_feedback string. A row
            // with no feedback is grey and all others are black.
            if (context.getString(R.string.no_feedback).equals(feedbackText)) {
                interviewFeedback.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
            } else {
                interviewFeedback.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
            }
            interviewFeedback.setText(feedbackText);
            // The state label is set to GONE on every bind. The text and colour set below apply to
            // a hidden view.
            flowInterviewState.setVisibility(View.GONE);
            if (String.valueOf(2).equals(i.status)) {
                flowInterviewState.setText(R.string.flow_cancel);
                flowInterviewState.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            } else if (String.valueOf(1).equals(i.status)) {
                flowInterviewState.setText(R.string.flow_process);
                flowInterviewState.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
            } else if (String.valueOf(0).equals(i.status)) {
                flowInterviewState.setText(R.string.flow_finished);
                flowInterviewState.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            }

            OfferStatusHelper.setOfferStatusText(interviewOfferState, i.offer_status);
            // OfferStatusHelper fills the label first. The colour then follows from the resulting
            // text: grey when it equals offer_status_not_set, black otherwise.
            if (context.getString(R.string.offer_status_not_set).equals(interviewOfferState.getText().toString())) {
                interviewOfferState.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
            } else {
                interviewOfferState.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
            }

            if ("84".equals(i.deliver_source)) {
                neituiTag.setVisibility(View.VISIBLE);
            } else {
                neituiTag.setVisibility(View.GONE);
            }

            // Any positive transfer count shows the tag. Zero or a negative count hides it.
            if (i.is_transfer > 0) {
                transferTag.setVisibility(View.VISIBLE);
            } else {
                transferTag.setVisibility(View.GONE);
            }
        }
    }
}
