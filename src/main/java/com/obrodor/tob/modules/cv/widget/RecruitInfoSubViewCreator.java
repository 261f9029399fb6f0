/*
 * Maps recruitment source tags to one of two content views and implements both. The referral and
 * yueta tags get RecruitInfoSubViewRemark, which stacks a dot timeline of selectedIds above a
 * remark list of excludedIds. The two forward tags and the interview tag get
 * RecruitInfoSubViewFlow, which lays out recruitInfo.groups as inflated stage blocks and folds
 * unselected stages behind one expand link until it is clicked. Clicks on its stage items pass
 * each item's key to ActivityNavigator.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.modules.cv.CvSearchFilter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecruitInfoSubViewCreator {

    public static RecruitInfoSubView createReferralView(Context context) {
        return new RecruitInfoSubViewRemark(context);
    }

    public static RecruitInfoSubView createYuetaView(Context context) {
        return new RecruitInfoSubViewRemark(context);
    }

    public static RecruitInfoSubView createForwardView(Context context) {
        return new RecruitInfoSubViewFlow(context);
    }

    public static RecruitInfoSubView createWechatForwardView(Context context) {
        return new RecruitInfoSubViewFlow(context);
    }

    public static RecruitInfoSubView createInterviewView(Context context) {
        return new RecruitInfoSubViewFlow(context);
    }

    public static class RecruitInfoSubViewRemark extends RecruitInfoSubView {

        public RecruitInfoSubViewRemark(Context context) {
            super(context);
        }

        public RecruitInfoSubViewRemark(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecruitInfoSubViewRemark(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Each list's view is added only when that list is non-null and non-empty, so with both
         * lists empty only an empty container is added. The remark list gets a 14dp top margin to
         * separate it from the timeline above.
         */
        @Override
        public void setData(CvSearchFilter recruitInfo) {
            LinearLayout linearContainer = new LinearLayout(getContext());
            linearContainer.setOrientation(LinearLayout.VERTICAL);
            addView(linearContainer, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (recruitInfo.selectedIds != null && recruitInfo.selectedIds.size() > 0) {
                CvRecruitRecordInfoView selected = new CvRecruitRecordInfoView(getContext());
                linearContainer.addView(selected, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                selected.setData(recruitInfo.selectedIds);
            }
            if (recruitInfo.excludedIds != null && recruitInfo.excludedIds.size() > 0) {
                CvRecruitRecordRemarkView unselected = new CvRecruitRecordRemarkView(getContext());
                LinearLayout.LayoutParams unselectedLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                unselectedLayoutParam.topMargin = SystemUtils.dpToPx(getContext(), 14);
                linearContainer.addView(unselected, unselectedLayoutParam);
                unselected.setData(recruitInfo.excludedIds);
            }
        }
    }

    public static class RecruitInfoSubViewFlow extends RecruitInfoSubView implements View.OnClickListener {

        /**
         * Formats stage times using the device's default locale and time zone. It is kept per
         * instance because SimpleDateFormat holds mutable state.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        /**
         * Holds the stage blocks. setData creates it, and both stage builders below clear it
         * before adding, so it must exist before init or addGroupedStages runs.
         */
        private LinearLayout container;

        /**
         * Data from the last setData call, kept so a later click on the expand link can rebuild
         * every stage from it.
         */
        private CvSearchFilter recruitInfo;

        public RecruitInfoSubViewFlow(Context context) {
            super(context);
        }

        public RecruitInfoSubViewFlow(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecruitInfoSubViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Clears this view and creates a fresh container, so a repeated call replaces the
         * container instead of stacking another. The data is stored before addGroupedStages
         * because that method and the later expand click both read the field, not a parameter.
         */
        @Override
        public void setData(CvSearchFilter recruitInfo) {
            removeAllViews();
            Context context = getContext();
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(container, params);
            this.recruitInfo = recruitInfo;
            addGroupedStages(context);
        }

        /**
         * 显示全部阶段
         */
        private void init(Context context) {
            // Shows every group in order and marks only the final one as last, which hides its
            // dash. Only the expand link's click calls it. Because it is private, it does not
            // override the base class's private init, so the constructors never reach it while
            // container is still null.
            container.removeAllViews();
            if (recruitInfo == null || recruitInfo.groups == null) {
                return;
            }

            boolean isLast = false;
            for (int i = 0; i < recruitInfo.groups.size(); i++) {
                if (i == recruitInfo.groups.size() - 1) {
                    isLast = true;
                } else {
                    isLast = false;
                }
                addStageView(context, recruitInfo.groups.get(i), isLast);
            }

        }

        /**
         * 未选中的阶段不显示，以一个"查看未来安排"代替；
         * 点击(查看未来安排)之后，显示全部阶段.
         */
        private void addGroupedStages(final Context context) {
            // Builds the folded layout, which shows only selected groups. One expand link goes
            // just before the first selected group that follows an unselected one, or at the end
            // if no selected group follows. For [selected, unselected, selected] the result is
            // stage 0, the link, then stage 2 as last. For [selected, unselected] it is stage 0
            // with its dash kept, then the link as last. With no selected groups only the link
            // shows, and with no unselected groups there is no link.
            container.removeAllViews();
            if (recruitInfo == null || recruitInfo.groups == null || recruitInfo.groups.size() == 0) {
                return;
            }

            boolean hasUnselected = false;
            boolean hasAddHidedArragnement = false;
            for (int i = 0; i < recruitInfo.groups.size(); i++) {
                if (!recruitInfo.groups.get(i).selected) {
                    hasUnselected = true;
                } else {
                    if (i == recruitInfo.groups.size() - 1) {
                        // 添加"查看未来安排"
                        if (hasUnselected && !hasAddHidedArragnement) {
                            addArrangementLink(context, true);
                            hasAddHidedArragnement = true;
                        }
                        addStageView(context, recruitInfo.groups.get(i), true);
                    } else {
                        // 添加"查看未来安排"
                        if (hasUnselected && !hasAddHidedArragnement) {
                            addArrangementLink(context, false);
                            hasAddHidedArragnement = true;
                        }
                        addStageView(context, recruitInfo.groups.get(i), false);
                    }
                }
            }
            if (hasUnselected && !hasAddHidedArragnement) {
                addArrangementLink(context, true);
            }
        }

        /**
         * Reads the value as seconds since the epoch and multiplies by 1000 for Date's
         * milliseconds, so 90 becomes 90000 ms. Zero or negative returns an empty string, leaving
         * the stage's time blank.
         */
        private String formatTime(long timestamp) {
            return timestamp > 0 ? timeFormat.format(new Date(timestamp * 1000)) : "";
        }

        /**
         * Reuses the stage layout so the link lines up with the stage blocks. The name view
         * carries the link text with a down arrow 4dp to its right, and the time view is removed.
         * The detail list is INVISIBLE rather than GONE, so it still takes its layout space.
         * Clicking the name calls init, which clears the container, link included, and shows every
         * group.
         */
        private void addArrangementLink(Context context, boolean isLast) {
            View stageItem = inflater.inflate(R.layout.view_recruit_info_flow, container, false);

            TextView name = (TextView) stageItem.findViewById(R.id.flow_name);
            name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_blue_down, 0);
            name.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 4));
            name.setText(R.string.see_future_arrangement);
            name.setTextColor(ContextCompat.getColor(context, R.color.text_color_blue));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    init(getContext());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            TextView time = (TextView) stageItem.findViewById(R.id.flow_time);
            time.setVisibility(GONE);

            LinearLayout stageDetail = (LinearLayout) stageItem.findViewById(R.id.flow_detail_list);
            stageDetail.setVisibility(View.INVISIBLE);

            if (isLast) {
                View dash = stageItem.findViewById(R.id.dash);
                dash.setVisibility(GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.addView(stageItem, params);
        }

        /**
         * Fills one stage block from a group. An empty name hides the name, and then the key is
         * never shown as state. A non-empty key is shown as the state. group.id goes through
         * formatTime as seconds. Unselected groups get gray name, state and time text.
         * group.options must be non-null because the item loop reads its size().
         */
        private void addStageView(Context context, CvSearchFilter.FilterGroup group, boolean isLast) {
            View stageItem = inflater.inflate(R.layout.view_recruit_info_flow, container, false);

            TextView name = (TextView) stageItem.findViewById(R.id.flow_name);
            TextView state = (TextView) stageItem.findViewById(R.id.flow_state);
            TextView time = (TextView) stageItem.findViewById(R.id.flow_time);

            if (TextUtils.isEmpty(group.name)) {
                name.setVisibility(GONE);
            } else {
                name.setText(group.name);
                if (!TextUtils.isEmpty(group.key)) {
                    state.setText(group.key);
                    state.setVisibility(View.VISIBLE);
                }
            }

            time.setText(formatTime(group.id));

            if (!group.selected) {
                name.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                state.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                time.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
            }

            if (isLast) {
                View dash = stageItem.findViewById(R.id.dash);
                dash.setVisibility(GONE);
            }

            // Each option becomes one item tagged with the option itself, which onClick reads
            // back. In unselected groups the item's state is hidden, but the status methods below
            // can still attach the click listener.
            LinearLayout stageDetail = (LinearLayout) stageItem.findViewById(R.id.flow_detail_list);
            for (int k = 0; k < group.options.size(); k++) {
                CvSearchFilter.SortOption stage = group.options.get(k);
                View item = inflater.inflate(R.layout.view_recruit_info_flow_item, stageDetail, false);
                item.setTag(stage);
                TextView stageName = (TextView) item.findViewById(R.id.name);
                TextView stageState = (TextView) item.findViewById(R.id.state);
                if (!group.selected) {
                    stageName.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                    stageState.setVisibility(View.GONE);
                }
                stageName.setText(stage.label);
                // The order value picks how type is read: 2 uses the evaluation statuses and 1
                // uses the review statuses. Any other order leaves the item's state as inflated
                // and the item unclickable.
                if (stage.order == 2) {
                    applyStatus(stage, stageState, item);
                } else if (stage.order == 1) {
                    applyReviewStatus(stage, stageState, item);
                }
                stageDetail.addView(item);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            container.addView(stageItem, params);
        }

        /**
         * 初始化评估状态
         */
        private void applyStatus(CvSearchFilter.SortOption stage, TextView stageState, View stageItem) {
            // Types 1, 2 and 3 add a right arrow and make the item clickable, and types 1 and 2
            // also get their own fixed text colours. Types 0 and 4 only set text and drop the
            // drawable padding, so those items stay unclickable. Any other type changes nothing.
            switch (stage.type) {
                case 0:
                    stageState.setText(R.string.employee_status_unfeedback);
                    stageState.setCompoundDrawablePadding(0);
                    break;
                case 2:
                    stageState.setText(R.string.employee_status_reject);
                    stageState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_flow, 0);
                    stageState.setTextColor(0xFFFC3333);
                    stageItem.setOnClickListener(this);
                    break;
                case 3:
                    stageState.setText(R.string.employee_status_pending);
                    stageState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_flow, 0);
                    stageItem.setOnClickListener(this);
                    break;
                case 1:
                    stageState.setText(R.string.employee_status_pass);
                    stageState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_flow, 0);
                    stageState.setTextColor(0xFF24AD99);
                    stageItem.setOnClickListener(this);
                    break;
                case 4:
                    stageState.setText(R.string.employee_status_not_attend);
                    stageState.setCompoundDrawablePadding(0);
                    break;
            }
        }

        /**
         * Type 1 only sets text and stays unclickable. Types 2 and 3 add a right arrow, a fixed
         * text colour and the click listener. Other types leave the item untouched. The same
         * number maps to different text than in applyStatus: 1 shows review_status_reviewing here
         * but employee_status_pass there.
         */
        private void applyReviewStatus(CvSearchFilter.SortOption stage, TextView stageState, View stageItem) {
            // 审核状态
            switch (stage.type) {
                case 1:
                    stageState.setText(R.string.review_status_reviewing);
                    stageState.setCompoundDrawablePadding(0);
                    break;
                case 2:
                    stageState.setText(R.string.review_status_reject);
                    stageState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_flow, 0);
                    stageState.setTextColor(0xFFFC3333);
                    stageItem.setOnClickListener(this);
                    break;
                case 3:
                    stageState.setText(R.string.review_status_pass);
                    stageState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_flow, 0);
                    stageState.setTextColor(0xFF24AD99);
                    stageItem.setOnClickListener(this);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // One handler serves every clickable stage item and reads back the SortOption tag set
            // in addStageView. For order 2 it passes the option's key to openFeedbackFromFlow, and
            // for order 1 to openFeedbackFromReview. A missing tag or any other order does
            // nothing. The enter and exit trace calls wrap the whole handler.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            CvSearchFilter.SortOption sortOption = (CvSearchFilter.SortOption) v.getTag();
            if (sortOption != null) {
                if (sortOption.order == 2) {
                    ActivityNavigator.openFeedbackFromFlow(getContext(), sortOption.key);
                } else if (sortOption.order == 1) {
                    ActivityNavigator.openFeedbackFromReview(getContext(), sortOption.key);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
