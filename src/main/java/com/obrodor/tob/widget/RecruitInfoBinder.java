/*
 * Static helpers that turn four kinds of recruiting records (referral, interview, review and
 * yue-ta) into a CvSearchFilter, then pass it to RecruitInfoView.setData. CvSearchFilter is used
 * as a generic carrier here. title tags the source with a fixed string such as "from_referral".
 * keyword holds the position name and subtitle a label string. selectedIds and excludedIds hold
 * ready-made display lines, while groups and their options hold per-step rows. formatTime builds
 * the timestamped lines, and every label comes from AppContext string resources.
 */
package com.obrodor.tob.widget;

import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.RecruitInfoInterview;
import com.obrodor.tob.beans.RecruitInfoInterviewInfo;
import com.obrodor.tob.beans.RecruitInfoReview;
import com.obrodor.tob.beans.RecruitInfoReviewFeedback;
import com.obrodor.tob.beans.RecruitInfoYueTa;
import com.obrodor.tob.beans.ResumeInterpolateInfo;
import com.obrodor.tob.modules.cv.CvSearchFilter;
import com.obrodor.tob.modules.cv.widget.RecruitInfoView;
import com.obrodor.tob.res.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecruitInfoBinder {

    /**
     * Seconds are multiplied by 1000 as a long to get milliseconds, then formatted in the default
     * time zone; in a UTC zone formatTime(86400, "x") returns "01-02 00:00 x".
     */
    public static String formatTime(long timeInSeconds, String suffix) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String time = sdf.format(new Date(timeInSeconds * 1000));
        return time + " " + suffix;
    }

    public static void bindReferralInfo(RecruitInfoView recruitInfoView,
                                        ResumeInterpolateInfo info) {
        // loaded and hasMore are set to false here; the interview binder sets loaded to true.
        CvSearchFilter recruitInfo = new CvSearchFilter();
        recruitInfo.loaded = false;
        recruitInfo.hasMore = false;
        recruitInfo.title = "from_referral";
        recruitInfo.subtitle = AppContext.getContext().getString(R.string.recruit_label_nei_tui);
        if (!TextUtils.isEmpty(info.position_name)) {
            recruitInfo.keyword = info.position_name;
        }

        // Timestamped lines are added in a fixed order: resume, then bole, then invite. The first
        // two need both a positive time and non-empty text.
        recruitInfo.selectedIds = CollectionUtils.newArrayList();
        if (info.resume_time > 0L && !TextUtils.isEmpty(info.resume_info)) {
            recruitInfo.selectedIds.add(formatTime(info.resume_time, info.resume_info));
        }

        if (info.bole_time > 0L && !TextUtils.isEmpty(info.bole_info)) {
            recruitInfo.selectedIds.add(formatTime(info.bole_time, info.bole_info));
        }

        // The invite line needs only a positive time, since its text comes from a resource.
        if (info.invite_time > 0L) {
            recruitInfo.selectedIds.add(formatTime(info.invite_time,
                    AppContext.getContext().getString(R.string.referral_invite)));
        }

        // Plain text lines in order: remark, then refuse reason or reward, then candidate message;
        // empty values are skipped.
        recruitInfo.excludedIds = CollectionUtils.newArrayList();
        if (!TextUtils.isEmpty(info.remark)) {
            recruitInfo.excludedIds.add(info.remark);
        }

        // A refuse reason takes precedence, and reward_info appears only when there is no refuse
        // reason.
        if (!TextUtils.isEmpty(info.refuse_reason)) {
            recruitInfo.excludedIds.add(AppContext.getContext()
                    .getString(R.string.nei_tui_refuse_reason, info.refuse_reason));
        } else if (!TextUtils.isEmpty(info.reward_info)) {
            recruitInfo.excludedIds.add(info.reward_info);
        }

        if (!TextUtils.isEmpty(info.candidate_message)) {
            recruitInfo.excludedIds.add(info.candidate_message);
        }

        recruitInfoView.setData(recruitInfo);
    }

    public static void bindInterviewInfo(RecruitInfoView recruitInfoView,
                                         RecruitInfoInterview interviewInfo) {
        CvSearchFilter recruitInfo = new CvSearchFilter();
        recruitInfo.loaded = true;
        recruitInfo.hasMore = false;
        recruitInfo.title = "from_interview";
        recruitInfo.keyword = interviewInfo.position_name;
        recruitInfo.subtitle = AppContext.getContext().getString(R.string.recruit_label_interview);

        // filter is always set, even when interviewDetail is null, in which case its fields keep
        // their defaults.
        CvSearchFilter.FilterOption extra = new CvSearchFilter.FilterOption();
        recruitInfo.filter = extra;
        if (interviewInfo.interviewDetail != null) {
            // The option's fields carry the interview detail: offer status, gender, reason, resume
            // id and name, plus the interview id in name.
            extra.value = interviewInfo.interviewDetail.offer_status;//status
            extra.text = interviewInfo.interviewDetail.resume_gender;
            extra.code = interviewInfo.interviewDetail.reason;
            extra.desc = interviewInfo.interviewDetail.resume_id;
            extra.extra = interviewInfo.interviewDetail.resume_name;
            extra.name = interviewInfo.id;

            // groups stays unset when interview_info is null.
            if (interviewInfo.interviewDetail.interview_info != null) {
                recruitInfo.groups = CollectionUtils.newArrayList();
                for (RecruitInfoInterviewInfo group : interviewInfo.interviewDetail.interview_info) {
                    CvSearchFilter.FilterGroup filterGroup = new CvSearchFilter.FilterGroup();
                    filterGroup.id = group.interviewed;
                    filterGroup.name = group.name;
                    // A group with status 1 gets the flow_process label in parentheses and is
                    // unselected; any other status is selected with no key.
                    if (group.status == 1) {
                        filterGroup.key = "(" + AppContext.getContext().getString(R.string.flow_process) + ")";
                        filterGroup.selected = false;
                    } else {
                        filterGroup.selected = true;
                    }
                    if (group.employee_info != null) {
                        filterGroup.options = CollectionUtils.newArrayList();
                        for (EmployeeInfo employee : group.employee_info) {
                            CvSearchFilter.SortOption sort = new CvSearchFilter.SortOption();
                            sort.label = employee.name;
                            sort.key = employee.interview_id;
                            sort.type = employee.status;
                            // Interview employee rows use order 2; review rows use 1.
                            sort.order = 2;
                            filterGroup.options.add(sort);
                        }
                    }
                    recruitInfo.groups.add(filterGroup);
                }
            }
        }

        recruitInfoView.setData(recruitInfo);
    }

    public static void bindReviewInfo(RecruitInfoView recruitInfoView, RecruitInfoReview reviewInfo) {
        // With no feedback, setData is not called, so the view keeps whatever it showed before.
        if (reviewInfo.feedback == null || reviewInfo.feedback.size() == 0) {
            return;
        }
        CvSearchFilter recruitInfo = new CvSearchFilter();
        recruitInfo.loaded = false;
        recruitInfo.title = "from_forward";
        recruitInfo.keyword = reviewInfo.position_name;
        // Only the first feedback's is_weixin picks the subtitle and hasMore for the whole record.
        if (reviewInfo.feedback.get(0).is_weixin == 0) {
            recruitInfo.subtitle = AppContext.getContext().getString(R.string.recruit_label_review);
            recruitInfo.hasMore = false;
        } else {
            recruitInfo.subtitle = AppContext.getContext().getString(R.string.recruit_label_review_wechat);
            recruitInfo.hasMore = true;
        }
        recruitInfo.groups = CollectionUtils.newArrayList();
        // Each feedback becomes its own selected group with empty key and name, holding a single
        // option.
        for (RecruitInfoReviewFeedback feedback : reviewInfo.feedback) {
            CvSearchFilter.FilterGroup group = new CvSearchFilter.FilterGroup();
            group.selected = true;
            group.key = "";
            group.id = feedback.updated;
            group.name = "";
            group.options = CollectionUtils.newArrayList();
            CvSearchFilter.SortOption sort = new CvSearchFilter.SortOption();
            sort.label = feedback.employee_name;
            sort.key = feedback.id;
            sort.type = feedback.status;
            sort.order = 1;
            group.options.add(sort);
            recruitInfo.groups.add(group);
        }
        //作为一条数据传递进去
        recruitInfoView.setData(recruitInfo);
    }

    public static void bindYueTaInfo(RecruitInfoView recruitInfoView, RecruitInfoYueTa yueTaInfo) {
        CvSearchFilter recruitInfo = new CvSearchFilter();
        recruitInfo.loaded = false;
        recruitInfo.hasMore = false;
        recruitInfo.title = "from_yueta";
        recruitInfo.keyword = yueTaInfo.position_name;
        recruitInfo.subtitle = AppContext.getContext().getString(R.string.recruit_label_yue_ta);
        // selectedIds stays unset when basic is null.
        if (yueTaInfo.basic != null) {
            recruitInfo.selectedIds = CollectionUtils.newArrayList();
            if (!TextUtils.isEmpty(yueTaInfo.basic.missed_call_times)) {
                recruitInfo.selectedIds.add(yueTaInfo.basic.missed_call_times);
            }

            if (!TextUtils.isEmpty(yueTaInfo.basic.is_phone_invalid)) {
                recruitInfo.selectedIds.add(yueTaInfo.basic.is_phone_invalid);
            }

            // The status line is prefixed with feedback_at when that is positive; otherwise the
            // raw status is used.
            if (!TextUtils.isEmpty(yueTaInfo.basic.status)) {
                //格式化时间
                if (yueTaInfo.basic.feedback_at > 0L) {
                    String formatted = formatTime(yueTaInfo.basic.feedback_at, yueTaInfo.basic.status);
                    recruitInfo.selectedIds.add(formatted);
                } else {
                    recruitInfo.selectedIds.add(yueTaInfo.basic.status);
                }
            }

            // A positive created time adds a final contact_him_her line.
            if (yueTaInfo.basic.created > 0L) {
                String formatted = formatTime(yueTaInfo.basic.created,
                        AppContext.getContext().getString(
                                R.string.contact_him_her));
                recruitInfo.selectedIds.add(formatted);
            }
        }

        // excludedIds exists only when extra is non-null. The offer and reason lines additionally
        // need basic.
        if (yueTaInfo.extra != null) {
            recruitInfo.excludedIds = CollectionUtils.newArrayList();
            if (!TextUtils.isEmpty(yueTaInfo.extra.content)) {
                recruitInfo.excludedIds.add(AppContext.getContext()
                        .getString(R.string.message_prefix, yueTaInfo.extra.content));
            }

            if (yueTaInfo.basic!=null) {
                if (yueTaInfo.extra.has_offer > 0) {
                    String offerExist = AppContext.getContext()
                            .getString(R.string.yue_ta_has_offer);
                    // The hire date is appended after two spaces, giving "<offer text>
                    // <hiredate>".
                    if (!TextUtils.isEmpty(yueTaInfo.extra.hiredate)) {
                        recruitInfo.excludedIds.add(offerExist + "  " + yueTaInfo.extra.hiredate);
                    } else {
                        recruitInfo.excludedIds.add(offerExist);
                    }
                }
            }

            if (!TextUtils.isEmpty(yueTaInfo.extra.call_time)) {
                String can_call_time = AppContext.getContext().getString(R.string.can_call_time);
                recruitInfo.excludedIds.add(can_call_time + yueTaInfo.extra.call_time);
            }
            if (!TextUtils.isEmpty(yueTaInfo.extra.expect_work_at)) {
                String can_work_time = AppContext.getContext().getString(R.string.can_work_time);
                recruitInfo.excludedIds.add(can_work_time + yueTaInfo.extra.expect_work_at);
            }
            if (yueTaInfo.basic != null) {
                // The reason appears only for status_type 11 or 12.
                if ((yueTaInfo.basic.status_type == 11 || yueTaInfo.basic.status_type == 12)
                        && !TextUtils.isEmpty(yueTaInfo.extra.reason)) {
                    recruitInfo.excludedIds.add(yueTaInfo.extra.reason);
                }
            }
            if (!TextUtils.isEmpty(yueTaInfo.extra.remarks)) {
                String tips = AppContext.getContext().getString(R.string.tips_prefix, yueTaInfo.extra.remarks);
                recruitInfo.excludedIds.add(tips);
            }
        }

        // Called even when basic and extra are both null, leaving both id lists unset.
        recruitInfoView.setData(recruitInfo);
    }
}
