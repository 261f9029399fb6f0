/*
 * Builds a screen of recruitment records from a RecruitRecordAllBean, one block per record, and
 * keeps each block's offer-status label in step with offer changes that arrive by broadcast.
 * onCreateView turns each record into a view with buildRecordView and separates the blocks with
 * gray spacers. Each block has a title row holding the position and an offer label, then one
 * RecruitInfoView per interview, review, yueta item and interpolate entry, with inset dividers
 * between them. The offer label carries the record's first interview as its tag. The receiver
 * registered in onCreate and removed in onDestroy writes the new status into the bean and then
 * uses that tag to find and update the label.
 */
package com.obrodor.tob.modules.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.OfferStatusHelper;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.RecruitInfoInterview;
import com.obrodor.tob.beans.RecruitRecord;
import com.obrodor.tob.beans.RecruitRecordAllBean;
import com.obrodor.tob.modules.cv.widget.RecruitInfoView;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.RecruitInfoBinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RecruitInfoDetailFragment extends BaseFragment {

    /**
     * Set only by newInstance, so a fragment created another way shows no records; the receiver
     * also edits this bean in place.
     */
    private RecruitRecordAllBean recruitData;
    /**
     * Kept so the receiver can search the built views by tag.
     */
    private LinearLayout contentLayout;

    /**
     * The bean is stored straight on the field. onCreateView leaves the content empty when it is
     * null.
     */
    public static RecruitInfoDetailFragment newInstance(RecruitRecordAllBean recruitData) {
        RecruitInfoDetailFragment f = new RecruitInfoDetailFragment();
        f.recruitData = recruitData;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy pairs the two on the host activity,
        // which must be attached at both points.
        registerOfferReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recruit_info_detail, container, false);
        contentLayout = (LinearLayout) v.findViewById(R.id.content_layout);

        // If the bean, results or data is null, the content layout stays empty. Each record,
        // including the last, is followed by a spacer.
        if (recruitData != null && recruitData.results != null) {
            if (recruitData.results != null && recruitData.results.data != null) {
                for (int i = 0; i < recruitData.results.data.size(); ++i) {
                    RecruitRecord record = recruitData.results.data.get(i);
                    View recordView = buildRecordView(getActivity(), record);
                    contentLayout.addView(recordView);
                    View spacer = createSpacer(getActivity());
                    contentLayout.addView(spacer);
                }
            }
        }
        return v;
    }

    private View buildRecordView(Context context, RecruitRecord record) {
        LinearLayout recordLayout = new LinearLayout(context);
        recordLayout.setBackgroundResource(R.color.main_background_white);
        recordLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recordLayout.setOrientation(LinearLayout.VERTICAL);

        int padding = SystemUtils.dpToPx(context, 15);

        // Title row: 35dp tall with 15dp side padding. The title takes the spare width by weight
        // 1, and the offer label is sized to its text on the right.
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setPadding(padding, 0, padding, 0);
        int titleHeight = SystemUtils.dpToPx(context, 35);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        recordLayout.addView(titleLayout, layoutParams);

        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = createTitleView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.rightMargin = SystemUtils.dpToPx(context, 5);
        titleLayout.addView(title, lp);
        TextView offer = createTitleView(context);
        offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_modify, 0);
        // The icon sits to the right of the offer text, 2dp from it.
        offer.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 2));
        titleLayout.addView(offer, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // A record with no position name whose first feedback has is_weixin above 0 gets the
        // recruit_review_wechat title and no offer label. Any other record shows the position name
        // through the position_prefix format string.
        if (TextUtils.isEmpty(record.position_name)
                && record.review != null && record.review.feedback != null && record.review.feedback.size() > 0
                && record.review.feedback.get(0).is_weixin > 0) {
            title.setText(R.string.recruit_review_wechat);
            offer.setVisibility(View.GONE);
        } else {
            title.setText(context.getString(R.string.position_prefix, record.position_name));
        }

        View divider = new View(context);
        divider.setBackgroundResource(R.color.divider);
        // A full-width 1px line under the title row, unlike the inset dividers between sections.
        recordLayout.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        // Tracks the last divider added, so the one after the final section can be removed.
        View spacer = null;

        if (record.interview != null && record.interview.size() > 0) {
            // Only the first interview's offer_status drives the label; the record's other
            // interviews do not affect it.
            String offerStatus = record.interview.get(0).interviewDetail.offer_status;


            OfferStatusHelper.setOfferStatusText(offer, offerStatus);
            // Status "0" is drawn gray; other values keep the black color set in createTitleView.
            if ("0".equals(offerStatus)) {
                offer.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
            }


            // The tag links this label to the first interview object. The receiver uses it to find
            // the label with findViewWithTag, and the click handler reads the current status from
            // it.
            offer.setTag(record.interview.get(0));
            offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Reads the tag at click time, so a status written into the bean by the
                    // receiver is what openOffer receives; the rid comes from the first
                    // interview_info entry.
                    RecruitInfoInterview r = (RecruitInfoInterview) v.getTag();
                    if (null != r) {
                        ActivityNavigator.openOffer(getContext(), r.interviewDetail.interview_info.get(0).rid, r.interviewDetail.offer_status, r.interviewDetail.reason, r.interviewDetail.resume_name, r.position_name, r.interviewDetail.resume_gender
                        );
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Each interview gets its own RecruitInfoView, with its JD area hidden by
            // setJdLayoutGone, followed by an inset divider.
            for (int i = 0; i < record.interview.size(); ++i) {

                RecruitInfoView v = new RecruitInfoView(context);
                LayoutParams lprecord = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                RecruitInfoBinder.bindInterviewInfo(v, record.interview.get(i));
                v.setJdLayoutGone();

                recordLayout.addView(v, lprecord);
                spacer = createDivider(context);
                recordLayout.addView(spacer);
            }
        } else {
            // With no interviews there is no status to show, so the label is hidden; the
            // recruit_review_wechat branch may already have hidden it.
            offer.setVisibility(View.GONE);
        }
        // The review adds a single view for all feedback, bound from record.review as a whole.
        if (record.review != null && record.review.feedback != null && record.review.feedback.size() > 0) {

            RecruitInfoView v = new RecruitInfoView(context);
            LayoutParams lprecord = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            RecruitInfoBinder.bindReviewInfo(v, record.review);
            v.setJdLayoutGone();

            recordLayout.addView(v, lprecord);
            spacer = createDivider(context);
            recordLayout.addView(spacer);
        }

        if (record.yueta != null) {

            for (int i = 0; i < record.yueta.size(); ++i) {
                RecruitInfoView v = new RecruitInfoView(context);
                LayoutParams lprecord = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                RecruitInfoBinder.bindYueTaInfo(v, record.yueta.get(i));
                v.setJdLayoutGone();
                recordLayout.addView(v, lprecord);
                spacer = createDivider(context);
                recordLayout.addView(spacer);
            }
        }

        if (record.interpolate != null) {

            RecruitInfoView v = new RecruitInfoView(context);
            LayoutParams lprecord = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            RecruitInfoBinder.bindReferralInfo(v, record.interpolate);
            v.setJdLayoutGone();

            recordLayout.addView(v, lprecord);
            spacer = createDivider(context);
            recordLayout.addView(spacer);
        }

        // the last item needs no divider below it
        if (spacer != null) {
            recordLayout.removeView(spacer);
        }
        return recordLayout;
    }

    private View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.color.divider);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // These dividers are 1px high, and the 95dp left margin starts them inset from the left
        // edge.
        lp.leftMargin = SystemUtils.dpToPx(context, 95);
        divider.setLayoutParams(lp);
        return divider;
    }

    private TextView createTitleView(Context context) {
        TextView title = new TextView(context);
        // 14sp text on a single line, ellipsized at the end, so a long position is cut rather than
        // wrapped within the fixed 35dp row.
        title.setTextSize(14);
        title.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        return title;
    }

    private View createSpacer(Context context) {
        View spacer = new View(context);
        // A 10dp gray band placed after each record block.
        spacer.setBackgroundResource(R.color.main_background_gray);
        int height = SystemUtils.dpToPx(context, 10);
        LinearLayout.LayoutParams lp =
                new LayoutParams(LayoutParams.MATCH_PARENT, height);
        spacer.setLayoutParams(lp);
        return spacer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterOfferReceiver();
    }

    private BroadcastReceiver offerStatusReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // Only this action is handled; the extras recruit_id and offer_status_id carry the rid
            // to match and the new status.
            if (action.equals("com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS")) {
                String recruitId = intent.getStringExtra("recruit_id");
                String offerStatus = intent.getStringExtra("offer_status_id");
                if (recruitData != null && recruitData.results != null && recruitData.results.data != null) {
                    for (int i = 0; i < recruitData.results.data.size(); i++) {
                        RecruitRecord r = recruitData.results.data.get(i);
                        if (r.interview != null && r.interview.size() > 0) {
                            RecruitInfoInterview interview = r.interview.get(0);
                            // Matches on the rid of the first interview_info of each record's
                            // first interview, the same rid the click handler passes on. Every
                            // matching record is updated, not just the first.
                            if (interview.interviewDetail.interview_info.get(0).rid.equals(recruitId)) {
                                //更新 interview offer_status
                                interview.interviewDetail.offer_status = offerStatus;
                                // findViewWithTag compares tags with equals, and the label's tag
                                // is this same interview object, so the lookup finds the label
                                // built for it, or returns null when there is none.
                                TextView offerStatusText = (TextView) contentLayout.findViewWithTag(interview);
                                if (null != offerStatusText) {
                                    OfferStatusHelper.setOfferStatusText(offerStatusText, offerStatus);
                                    // Unlike buildRecordView, this path also sets black when the
                                    // new status is not "0", since the label may have been gray
                                    // before.
                                    if ("0".equals(offerStatus)) {
                                        offerStatusText.setTextColor(ContextCompat.getColor(RecruitInfoDetailFragment.this.getContext(), R.color.text_color_gray));
                                    } else {
                                        offerStatusText.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    };

    private void registerOfferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS");
        getActivity().registerReceiver(offerStatusReceiver, filter);
    }

    private void unregisterOfferReceiver() {
        getActivity().unregisterReceiver(offerStatusReceiver);
    }
}
