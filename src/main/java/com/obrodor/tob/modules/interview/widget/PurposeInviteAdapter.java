/*
 * Renders each purpose-invite record as a list row, reusing rows through a view holder and
 * remembering which positions have their detail section expanded. getView inflates or reuses a
 * row, then bind fills it from the item at that position: name, status, a work line, an education
 * and experience line, position, a gender-based placeholder photo, a relative timestamp and an
 * optional feedback block. The expandedItems set is shared by bind and the detail button's click
 * listener. The listener reads the position from the button's tag, which bind sets on every bind,
 * so a toggle acts on whatever item the recycled row currently shows.
 */
package com.obrodor.tob.modules.interview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.PurposeInviteItem;
import com.obrodor.tob.beans.WorkInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.obrodor.tob.res.R;

import java.util.HashSet;

public class PurposeInviteAdapter extends BaseListAdapter<PurposeInviteItem> {
    // positions whose detail section is currently expanded
    private HashSet<Integer> expandedItems = new HashSet<>();

    public PurposeInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder = null;
        // A new row is inflated against the parent for layout params but not attached
        // (attachToRoot false), because the ListView adds it itself; the holder goes into the tag
        // so later reuse skips the findViewById lookups.
        if (row == null) {
            row = inflater.inflate(R.layout.item_list_purpose_invite, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // Bind runs on every call, new or recycled, because a reused row still shows the previous
        // item's text, visibility and icons until overwritten.
        viewHolder.bind(position, getItem(position));
        return row;
    }

    /**
     * A non-static inner class, so it can read the adapter's expandedItems set and context
     * directly.
     */
    class ViewHolder {
        private TextView personName;
        private TextView timeStatus;
        private TextView workText;
        private TextView educationText;
        private TextView positionText;
        private TextView inviteStatus;
        private BasicLazyLoadImageView photo;
        private LinearLayout detailLayout;
        private View detailInfoView;
        private TextView canCallTime;
        private TextView canWorkTime;
        private TextView feedbackRemark;
        private TextView rejectReason;
        private View canCallLayout;
        private View workTimeLayout;
        private View feedbackRemarkLayout;
        private View feedbackTimeLayout;
        private View feedbackRejectLayout;
        private TextView showDetailButton;

        ViewHolder(View view) {
            personName = (TextView) view.findViewById(R.id.person_name);
            timeStatus = (TextView) view.findViewById(R.id.time_status);
            workText = (TextView) view.findViewById(R.id.person_work);
            educationText = (TextView) view.findViewById(R.id.person_education);
            positionText = (TextView) view.findViewById(R.id.purpose_position);
            inviteStatus = (TextView) view.findViewById(R.id.purpose_invite_status);
            photo = (BasicLazyLoadImageView) view.findViewById(R.id.person_photo);
            detailLayout = (LinearLayout) view.findViewById(R.id.purpose_invite_detail);
            detailInfoView = view.findViewById(R.id.purpose_invite_detail_info);
            canCallTime = (TextView) view.findViewById(R.id.can_call_time);
            canWorkTime = (TextView) view.findViewById(R.id.can_work_time);
            feedbackRemark = (TextView) view.findViewById(R.id.feedback_remark);
            rejectReason = (TextView) view.findViewById(R.id.reject_reason);
            canCallLayout = view.findViewById(R.id.can_call_layout);
            workTimeLayout = view.findViewById(R.id.work_time_layout);
            feedbackRemarkLayout = view.findViewById(R.id.purpose_feedback_remark_layout);
            feedbackTimeLayout = view.findViewById(R.id.purpose_feedback_time_layout);
            feedbackRejectLayout = view.findViewById(R.id.purpose_feedback_reject_layout);
            showDetailButton = (TextView) view.findViewById(R.id.show_purpose_invite_detail);

            // The listener is attached once per holder, not once per bind, so it cannot capture a
            // position; it reads the current position from the button's tag instead.
            showDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Integer position = (Integer) view.getTag();
                    // Toggles only this row's button label, arrow and detail visibility directly,
                    // without notifying the adapter, and records the new state in expandedItems so
                    // a later bind of the same position restores it.
                    if (expandedItems.contains(position)) {
                        showDetailButton.setText(R.string.yue_ta_detail);
                        showDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_orange_down, 0);

                        expandedItems.remove(view.getTag());
                        detailInfoView.setVisibility(View.GONE);

                    } else {
                        showDetailButton.setText(R.string.close_detail);
                        showDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_orange_up, 0);

                        expandedItems.add((Integer) view.getTag());
                        detailInfoView.setVisibility(View.VISIBLE);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        private void bind(int position, PurposeInviteItem item) {
            // Set first so the click listener, created once in the constructor, always sees the
            // position this row is bound to now.
            showDetailButton.setTag(Integer.valueOf(position));
            personName.setText(item.name);
            inviteStatus.setText(item.status);

            // Work line comes from the first work entry as "position/company", dropping whichever
            // part is empty; e.g. position "Engineer" with empty company gives "Engineer". With no
            // entries, or both parts empty, it falls back to corporation_name.
            String workInfo = null;
            if (item.workinfo != null && item.workinfo.size() > 0) {
                WorkInfo info = item.workinfo.get(0);
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(info.position)) {
                    builder.append(info.position);
                }
                if (!TextUtils.isEmpty(info.company)) {
                    if (builder.length() > 0) builder.append("/");
                    builder.append(info.company);
                }
                workInfo = builder.toString();
            }
            if (TextUtils.isEmpty(workInfo)) workInfo = item.corporation_name;

            workText.setText(workInfo);

            // Education line joins degree, school, formatted work years and address with " / ";
            // the work-years part is always present. E.g. degree "BSc", no school, address "X"
            // gives "BSc / <years> / X".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(item.degree)) {
                builder.append(item.degree);
            }
            if (!TextUtils.isEmpty(item.school_name)) {
                if (builder.length() > 0) builder.append(" / ");
                builder.append(item.school_name);
            }
            if (builder.length() > 0) builder.append(" / ");
            builder.append(SystemUtils.formatWorkYears(item.work_experience));

            if (!TextUtils.isEmpty(item.address)) {
                builder.append(" / ").append(item.address);
            }
            educationText.setText(builder.toString());

            positionText.setText(context.getString(R.string.position_prefix, item.position_name));

            // The placeholder is chosen before loadImage; any gender value other than "M" or "F",
            // including null, gets the unknown icon.
            if ("M".equals(item.gender)) {
                photo.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(item.gender)) {
                photo.setDefaultResource(R.drawable.ic_female_new);
            } else {
                photo.setDefaultResource(R.drawable.ic_gender_unknow);
            }
            photo.loadImage(item.photo);

            // A positive feedback timestamp wins and uses the feedback suffix string; otherwise
            // the last-updated time is shown with the plain suffix.
            if (item.feedback_at_unix > 0) {
                String dueDate = TextFormatter.formatRelativeTime(String.valueOf(item.feedback_at_unix));
                timeStatus.setText(context.getString(R.string.yueta_feedback_time_status_suffix, dueDate));
            } else {
                String dueDate = TextFormatter.formatRelativeTime(item.last_updated_at);
                timeStatus.setText(context.getString(R.string.yueta_time_status_suffix, dueDate));
            }

            // Without feedback the whole detail block is hidden, so its inner layouts are left as
            // the previous item set them; the offer icon is still cleared because the name view is
            // always visible.
            if (item.feedback == null) {
                detailLayout.setVisibility(View.GONE);
                personName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (item.feedback.has_offer == 1) {
                    personName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_has_offer, 0);
                } else {
                    personName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                boolean hasDetail = false;

                // A reject reason takes precedence: the reason layout is shown and the call/work
                // time section is hidden without evaluating call_time or expect_work_at.
                if (!TextUtils.isEmpty(item.feedback.reason)) {
                    rejectReason.setText(item.feedback.reason);
                    feedbackRejectLayout.setVisibility(View.VISIBLE);
                    feedbackTimeLayout.setVisibility(View.GONE);
                    hasDetail = true;
                } else {
                    feedbackRejectLayout.setVisibility(View.GONE);

                    boolean hasContent = false;
                    // Call times are joined by newlines, skipping empty entries; e.g. ["", "9am",
                    // "2pm"] gives "9am\n2pm". If every entry is empty the result is empty and the
                    // layout is hidden.
                    if (item.feedback.call_time != null && item.feedback.call_time.size() > 0) {
                        StringBuilder cdt = new StringBuilder();
                        for (String ct : item.feedback.call_time) {
                            if (!TextUtils.isEmpty(ct)) {
                                if (cdt.length() > 0) {
                                    cdt.append("\n");
                                }

                                cdt.append(ct);
                            }
                        }
                        if (!TextUtils.isEmpty(cdt.toString())) {
                            canCallTime.setText(cdt.toString());
                            canCallLayout.setVisibility(View.VISIBLE);
                            hasContent = true;
                            hasDetail = true;
                        } else {
                            canCallLayout.setVisibility(View.GONE);
                        }
                    } else {
                        canCallLayout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.feedback.expect_work_at)) {
                        canWorkTime.setText(item.feedback.expect_work_at);
                        workTimeLayout.setVisibility(View.VISIBLE);
                        hasContent = true;
                        hasDetail = true;
                    } else {
                        workTimeLayout.setVisibility(View.GONE);
                    }
                    // The time section shows only when at least one of call time or expected work
                    // time was shown.
                    if (hasContent) {
                        feedbackTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedbackTimeLayout.setVisibility(View.GONE);
                    }
                }

                // Remarks are evaluated in both branches, so a rejected item can still show
                // remarks.
                if (!TextUtils.isEmpty(item.feedback.remarks)) {
                    feedbackRemark.setText(item.feedback.remarks);
                    feedbackRemarkLayout.setVisibility(View.VISIBLE);
                    hasDetail = true;
                } else {
                    feedbackRemarkLayout.setVisibility(View.GONE);
                }

                // The button and detail area appear only when some feedback field has content; the
                // expanded or collapsed state is restored from expandedItems, so a recycled row
                // does not keep the previous row's toggle state.
                if (hasDetail) {
                    if (expandedItems.contains(position)) {
                        showDetailButton.setText(R.string.close_detail);
                        showDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_orange_up, 0);
                        detailInfoView.setVisibility(View.VISIBLE);
                    } else {
                        showDetailButton.setText(R.string.yue_ta_detail);
                        showDetailButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_orange_down, 0);
                        detailInfoView.setVisibility(View.GONE);
                    }
                    detailLayout.setVisibility(View.VISIBLE);
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
