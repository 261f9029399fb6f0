/*
 * Static helpers that build explicit Intents for the app's screens, attach the extras each target
 * screen reads under fixed string keys, and launch them; those key strings are the only contract
 * with the target activities, so a key renamed here must also be renamed where it is read. Most
 * methods end in startIntent, which adds FLAG_ACTIVITY_NEW_TASK when the caller is not an
 * Activity. openReleaseMicroPosts uses startIntentForResult when it can, the two web-page methods
 * hand off to WebViewActivity, and associatePost hands off to LaunchInterpolateChecker. The many
 * openCvDetail variants collapse into the six-argument form and differ only in the cv_list_type
 * tag they pass. Every method is static and builds a fresh Intent, so no state is shared between
 * calls.
 */
package com.obrodor.tob.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.beans.Flow;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.beans.ResumeCertificate;
import com.obrodor.tob.beans.ResumeLanguage;
import com.obrodor.tob.beans.ResumeProject;
import com.obrodor.tob.beans.ResumeSkill;
import com.obrodor.tob.beans.ResumeTraining;
import com.obrodor.tob.beans.ResumeWork;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.association.BoundActivity;
import com.obrodor.tob.modules.association.ExtranetPostAssociateActivity;
import com.obrodor.tob.modules.association.FetchPostActivity;
import com.obrodor.tob.modules.association.FetchPostSingleActivity;
import com.obrodor.tob.modules.bootycalls.BootyCallsActivity;
import com.obrodor.tob.modules.bootycalls.YueTaBarActivity;
import com.obrodor.tob.modules.connections.ConnectionsRecommendActivity;
import com.obrodor.tob.modules.contacts.FrequentContactsActivity;
import com.obrodor.tob.modules.cv.CVPurchasedActivity;
import com.obrodor.tob.modules.cv.CvDetailActivity;
import com.obrodor.tob.modules.cv.CvGeneralInfoActivity;
import com.obrodor.tob.modules.cv.CvInitiativeActivity;
import com.obrodor.tob.modules.cv.CvListActivity;
import com.obrodor.tob.modules.cv.CvListOrangeTitleActivity;
import com.obrodor.tob.modules.cv.CvProjectInfoActivity;
import com.obrodor.tob.modules.cv.CvRemarkActivity;
import com.obrodor.tob.modules.cv.CvSearchActivity;
import com.obrodor.tob.modules.cv.CvSearchParams;
import com.obrodor.tob.modules.cv.CvSearchResultActivity;
import com.obrodor.tob.modules.cv.CvWorkInfoActivity;
import com.obrodor.tob.modules.cvrecommend.CVRecommendActivity;
import com.obrodor.tob.modules.cvrecommend.HomeRecommendMoreActivity;
import com.obrodor.tob.modules.cvrecommend.RecommendSummaryActivity;
import com.obrodor.tob.modules.feedback.FeedbackDetailActivity;
import com.obrodor.tob.modules.flow.FlowDetailActivity;
import com.obrodor.tob.modules.flow.InterviewDetailActivity;
import com.obrodor.tob.modules.flow.InterviewReminderListActivity;
import com.obrodor.tob.modules.flow.RecruitInfoDetailActivity;
import com.obrodor.tob.modules.internalrecommend.InternalRecommendActivity;
import com.obrodor.tob.modules.interpersonalpush.InterpersonalPushActivity;
import com.obrodor.tob.modules.interview.ArrangeInterviewActivity;
import com.obrodor.tob.modules.interview.AttachInfoActivity;
import com.obrodor.tob.modules.interview.CancelInterviewActivity;
import com.obrodor.tob.modules.interview.InterviewRelatedActivity;
import com.obrodor.tob.modules.inventory.CvInventoryActivity;
import com.obrodor.tob.modules.login.LoginActivity;
import com.obrodor.tob.modules.login.RegisterActivity;
import com.obrodor.tob.modules.mission.TodayMissionActivity;
import com.obrodor.tob.modules.offer.OfferActivity;
import com.obrodor.tob.modules.peoplemap.PeopleMapActivity;
import com.obrodor.tob.modules.position.MyPositionActivity;
import com.obrodor.tob.modules.position.PositionDetailActivity;
import com.obrodor.tob.modules.position.ReleaseMicroPostsActivity;
import com.obrodor.tob.modules.review.ForwardingReviewActivity;
import com.obrodor.tob.modules.review.ReviewRelatedActivity;
import com.obrodor.tob.modules.settings.SettingsActivity;
import com.obrodor.tob.modules.web.WebViewActivity;
import com.obrodor.tob.recommend.LaunchInterpolateChecker;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Helper to navigate all activities around. This centralizes knowledge of opening activities with their required dependencies,
 * e.g. Extras.
 */
public class ActivityNavigator {

    /**
     * 打开Activity
     *
     * @param context Context被启动的地方
     * @param intent  打开的意图，若是非Activity 会自动添加<code>Intent.FLAG_ACTIVITY_NEW_TASK</code>
     */
    public static void startIntent(Context context, Intent intent) {
        // Android refuses startActivity from a non-Activity context, such as the application
        // context or a service, unless FLAG_ACTIVITY_NEW_TASK is set, so the flag is added only in
        // that case; note that it changes the Intent the caller passed in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only an Activity can receive a result, hence the Activity parameter; the code comes back to
     * that activity's onActivityResult. No NEW_TASK handling is done on this path.
     */
    public static void startIntentForResult(Activity context, Intent intent, int code) {
        context.startActivityForResult(intent, code);
    }

    //open one new Activity
    public static void openHome(Context context) {
        // A null bundle makes openHomeWithExtras skip putExtras, so HomeActivity gets no extras at
        // all.
        openHomeWithExtras(context, null);
    }

    public static void openHomeWithExtras(Context context, Bundle bundle) {
        Intent i = new Intent(context, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity that is already in the task.
        // For example, with the stack Home, CvList, CvDetail, calling this from CvDetail finishes
        // CvList and CvDetail, and the existing Home receives the new Intent through onNewIntent
        // instead of being recreated.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // putExtras copies every key of the bundle into the Intent, so a caller can pass any set
        // of flags to HomeActivity without a new method here.
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startIntent(context, i);
    }

    public static void openLogin(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        // CLEAR_TOP without SINGLE_TOP, in the default launch mode, finishes an existing
        // LoginActivity and everything above it and then creates a fresh instance, so the login
        // screen always starts from a clean state.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(context, i);
    }

    public static void openInterviewDetail(Context context, Interview interview, String roundId, String recruitId) {
        Intent intent = new Intent(context, InterviewDetailActivity.class);
        // round_id and recruit_id are put even when null. interview is added only when present, so
        // the target can treat a missing key as "load by id".
        intent.putExtra("round_id", roundId);
        intent.putExtra("recruit_id", recruitId);
        if (interview != null) {
            intent.putExtra("interview", interview);
        }
        startIntent(context, intent);
    }

    public static void openFlowDetail(Context context, Flow flow, String recruitId) {
        Intent intent = new Intent(context, FlowDetailActivity.class);
        // flow is optional in the same way as interview above; recruit_id is always put.
        if (flow != null) {
            intent.putExtra("flow", flow);
        }
        intent.putExtra("recruit_id", recruitId);
        startIntent(context, intent);
    }

    public static void openArrangeInterview(Context context, ContactInfoResult contactsInfo, String resumeId, String resumeEmail,
                                            String positionName, String positionId, String requestId, AppConstants.FeedbackEntrance entrance) {
        Intent intent = new Intent(context, ArrangeInterviewActivity.class);
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("resume_email", resumeEmail);
        intent.putExtra("position_name", positionName);
        intent.putExtra("position_id", positionId);
        intent.putExtra("start_interview_entrance", entrance);
        // TextUtils.isEmpty is true for both null and "", so either value leaves request_id out of
        // the Intent entirely instead of storing an empty value.
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("request_id", requestId);
        }
        if (contactsInfo != null) {
            intent.putExtra("contacts_info", contactsInfo);
        }
        startIntent(context, intent);
    }

    public static void openArrangeInterviewForCandidate(Context context, String candidatePhone, String candidateName, ContactInfoResult contactsInfo, String resumeId, String resumeEmail,
                                                        String positionName, String positionId, String requestId, AppConstants.FeedbackEntrance entrance) {
        Intent intent = new Intent(context, ArrangeInterviewActivity.class);
        intent.putExtra("candidate_name", candidateName);
        intent.putExtra("candidate_phone", candidatePhone);
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("resume_email", resumeEmail);
        intent.putExtra("position_name", positionName);
        intent.putExtra("position_id", positionId);
        intent.putExtra("start_interview_entrance", entrance);
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("request_id", requestId);
        }
        if (contactsInfo != null) {
            intent.putExtra("contacts_info", contactsInfo);
        }
        startIntent(context, intent);
    }

    public static void openWebPage(Context context, String url) {
        // The URL and launch flags are handled inside WebViewActivity.open, not by startIntent
        // here.
        WebViewActivity.open(context, url);
    }

    public static void openFrequentContactsWithReview(Context context, String resumeId, String positionId, String positionName, String requestId, AppConstants.ListMode listmode) {
        Intent intent = new Intent(context, FrequentContactsActivity.class);
        // REQUEST_CODE_8 travels only as the request_code extra. The screen is started with
        // startIntent, not for result, so any use of the code is up to FrequentContactsActivity
        // itself.
        intent.putExtra("request_code", AppConstants.REQUEST_CODE_8);
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("position_id", positionId);
        intent.putExtra("position_name", positionName);
        // The ListMode enum is stored under start_review_entrance, the same key
        // openForwardingReview uses.
        intent.putExtra("start_review_entrance", listmode);
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("request_id", requestId);
        }
        startIntent(context, intent);
    }

    public static void openForwardingReview(Context context, String reqeustId, String resumeId, String positionId, String positionName, AppConstants.ListMode listmode, FrequentContactsData contacts_data) {
        Intent intent = new Intent(context, ForwardingReviewActivity.class);
        // Unlike openFrequentContactsWithReview, request_id is put here unconditionally, so an
        // empty or null id is stored as is. contacts_data is also put without a null check.
        intent.putExtra("request_id", reqeustId);
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("position_id", positionId);
        intent.putExtra("position_name", positionName);
        intent.putExtra("start_review_entrance", listmode);
        intent.putExtra("contacts_data", contacts_data);
        startIntent(context, intent);
    }



    public static void openOffer(Context context, String recruitId, String offerStatusId, String offerstatusRejectReasonId, String candiName, String positionName, String gender) {
        // All six values are put unconditionally, so a null argument becomes a null extra rather
        // than a missing key.
        Intent intent = new Intent(context, OfferActivity.class);
        intent.putExtra("recruit_id", recruitId);
        intent.putExtra("offer_status_id", offerStatusId);
        intent.putExtra("offer_status_reject_reason_id", offerstatusRejectReasonId);
        intent.putExtra("candidate_name", candiName);
        intent.putExtra("position_name", positionName);
        intent.putExtra("gender", gender);
        startIntent(context, intent);
    }

    public static void openCvList(Context context, String cvListType, String cvListName) {
        // Same keys as openCvListOrangeTitle; the two methods differ only in the target activity.
        Intent intent = new Intent(context, CvListActivity.class);
        intent.putExtra("cv_list_type", cvListType);
        intent.putExtra("cv_list_name", cvListName);
        startIntent(context, intent);
    }

    public static void openCvListOrangeTitle(Context context, String cvListType, String cvListName) {
        // Used directly by openFavoriteCvs below.
        Intent intent = new Intent(context, CvListOrangeTitleActivity.class);
        intent.putExtra("cv_list_type", cvListType);
        intent.putExtra("cv_list_name", cvListName);
        startIntent(context, intent);
    }

    public static void openCvDetail(Context context, String resumeId, String positionId, String positionName, String cvListType, String cvName) {
        Intent intent = new Intent(context, CvDetailActivity.class);
        // resume_id and cv_list_type are always put. The position id, position name and cv name
        // are added only when non-empty, so CvDetailActivity sees them either as real values or as
        // absent keys.
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("cv_list_type", cvListType);
        if (!TextUtils.isEmpty(positionId)) {
            intent.putExtra("position_id", positionId);
        }
        if (!TextUtils.isEmpty(positionName)) {
            intent.putExtra("position_name", positionName);
        }
        if (!TextUtils.isEmpty(cvName)) {
            intent.putExtra("cv_name", cvName);
        }
        startIntent(context, intent);
    }

    public static void openCvDetail(Context context, String resumeId, String positionId, String positionName, String cvListType) {
        // Passing null for cvName makes the six-argument form skip the cv_name key.
        openCvDetail(context, resumeId, positionId, positionName, cvListType, null);
    }

    public static void openCvDetailById(Context context, String resumeId) {
        // Both position arguments are null, so neither position key is added. The list type is the
        // plain "from_normal" tag.
        openCvDetail(context, resumeId, null, null, "from_normal");
    }

    public static void openCvDetailNormal(Context context, String resumeId, String positionId, String positionName) {
        openCvDetail(context, resumeId, positionId, positionName, "from_normal");
    }

    public static void openCvDetailNormalWithName(Context context, String resumeId, String cvName) {
        // Goes straight to the six-argument form so that it can supply cvName without position
        // data.
        openCvDetail(context, resumeId, null, null, "from_normal", cvName);
    }

    public static void openCvDetailReferral(Context context, String resumeId, String positionId, String positionName) {
        // Same as openCvDetailNormal except for the "from_referral" tag.
        openCvDetail(context, resumeId, positionId, positionName, "from_referral");
    }

    public static void openCvDetailInterview(Context context, String resumeId, String positionId, String positionName) {
        // Tagged "from_interview"; the position arguments are still filtered for emptiness by the
        // six-argument form.
        openCvDetail(context, resumeId, positionId, positionName, "from_interview");
    }

    public static void openCvDetailYueta(Context context, String resumeId, String positionId, String positionName) {
        // Tagged "from_yueta"; otherwise identical to the other four-argument wrappers.
        openCvDetail(context, resumeId, positionId, positionName, "from_yueta");
    }

    public static void openCvDetailForward(Context context, String resumeId, String positionId, String positionName, boolean isWeChat) {
        // The flag only picks the tag. For example, isWeChat true gives "from_wechat_forward" and
        // false gives "from_forward"; all other extras are the same.
        if (isWeChat) {
            openCvDetail(context, resumeId, positionId, positionName, "from_wechat_forward");
        } else {
            openCvDetail(context, resumeId, positionId, positionName, "from_forward");
        }
    }

    public static void openFeedbackFromFlow(Context context, String fid) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // Opening from the flow screen marks the feedback as the INTERVIEW stage and also sets
        // feedback_entrance to FLOW.
        intent.putExtra("feedback_id", fid);
        intent.putExtra("feedback_type", AppConstants.InterviewStage.INTERVIEW);
        intent.putExtra("feedback_entrance", AppConstants.OperationScope.FLOW);
        startIntent(context, intent);
    }

    public static void openFeedbackFromReview(Context context, String fid) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        // The review variant sets the REVIEW stage and puts no feedback_entrance key, so the
        // target sees that key as missing.
        intent.putExtra("feedback_id", fid);
        intent.putExtra("feedback_type", AppConstants.InterviewStage.REVIEW);
        startIntent(context, intent);
    }

    public static void openArrangeInterviewModify(Context context, ContactInfoResult contactsInfo, InterviewDetailResult interviewDetailResult) {
        Intent intent = new Intent(context, ArrangeInterviewActivity.class);
        // The fields of interviewDetailResult, including resume_info.email, are read right away,
        // so the caller must pass a detail result whose resume_info is set. The entrance is fixed
        // to MODIFY_INTERVIEW so ArrangeInterviewActivity knows to edit rather than create.
        intent.putExtra("resume_id", interviewDetailResult.resume_id);
        intent.putExtra("resume_email", interviewDetailResult.resume_info.email);
        intent.putExtra("position_name", interviewDetailResult.position_name);
        intent.putExtra("position_id", interviewDetailResult.position_id);
        intent.putExtra("start_interview_entrance", AppConstants.FeedbackEntrance.MODIFY_INTERVIEW);
        if (contactsInfo != null) {
            intent.putExtra("contacts_info", contactsInfo);
        }
        // The whole detail result is also attached, in addition to the single fields copied above,
        // under interview_detail.
        if (interviewDetailResult != null)
            intent.putExtra("interview_detail", interviewDetailResult);
        startIntent(context, intent);
    }

    public static void openCancelInterview(Context context, InterviewDetailResult interviewDetailResult) {
        Intent intent = new Intent(context, CancelInterviewActivity.class);
        // interview_detail is put only when non-null; otherwise CancelInterviewActivity starts
        // with no extras.
        if (interviewDetailResult != null)
            intent.putExtra("interview_detail", interviewDetailResult);
        startIntent(context, intent);
    }

    public static void openRegister(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        startIntent(context, intent);
    }

    public static void openCvSearchResult(Context context, CvSearchParams params) {
        Intent intent = new Intent(context, CvSearchResultActivity.class);
        // A structured CvSearchParams object goes under cv_search_params, while
        // openCvSearchResultKeyword uses cv_search_keyword; the target can tell the two entry
        // points apart by which key is present.
        intent.putExtra("cv_search_params", params);
        startIntent(context, intent);
    }

    public static void openCvSearchResultKeyword(Context context, String query) {
        Intent intent = new Intent(context, CvSearchResultActivity.class);
        // Only the raw query string is passed, under cv_search_keyword.
        intent.putExtra("cv_search_keyword", query);
        startIntent(context, intent);
    }

    public static void openCvSearch(Context context) {
        Intent intent = new Intent(context, CvSearchActivity.class);
        startIntent(context, intent);
    }

    public static void openInterviewReminderList(Context context) {
        Intent intent = new Intent(context, InterviewReminderListActivity.class);
        startIntent(context, intent);
    }

    public static void openAttachInfo(Context context) {
        Intent intent = new Intent(context, AttachInfoActivity.class);
        startIntent(context, intent);
    }

    public static void openFrequentContactsList(Context context) {
        Intent intent = new Intent(context, FrequentContactsActivity.class);
        startIntent(context, intent);
    }

    public static void openMyPosition(Context context) {
        Intent intent = new Intent(context, MyPositionActivity.class);
        startIntent(context, intent);
    }

    public static void openPositionDetail(Context context, int positionId) {
        Intent intent = new Intent(context, PositionDetailActivity.class);
        // The position id is an int here, while the other methods put position_id as a String.
        // Intent extras keep their type, so PositionDetailActivity has to read it as an int.
        intent.putExtra("position_id", positionId);
        startIntent(context, intent);
    }

    public static void openBootyCalls(Context context, String resumeId, String requestId, int isList) {
        // Passes null position filters, which the overload below leaves out of the Intent.
        openBootyCallsWithFilters(context, resumeId, requestId, null, null, isList);
    }

    public static void openBootyCallsWithFilters(Context context, String resumeId, String requestId, String positionId, String positionName, int isList) {
        Intent intent = new Intent(context, BootyCallsActivity.class);
        intent.putExtra("resume_id", resumeId);
        // Each optional filter is added only when non-empty, following the same pattern as
        // openCvDetail.
        if (!TextUtils.isEmpty(requestId)) {
            intent.putExtra("request_id", requestId);
        }
        if (!TextUtils.isEmpty(positionId)) {
            intent.putExtra("position_id", positionId);
        }
        if (!TextUtils.isEmpty(positionName)) {
            intent.putExtra("position_name", positionName);
        }
        // isList is always put as an int flag under booty_calls_is_list.
        intent.putExtra("booty_calls_is_list", isList);
        startIntent(context, intent);
    }

    public static void openCvPurchased(Context context) {
        Intent intent = new Intent(context, CVPurchasedActivity.class);
        startIntent(context, intent);
    }

    public static void openReviewRelated(Context context, @Nullable String act) {
        Intent intent = new Intent(context, ReviewRelatedActivity.class);
        // act may be null, as the annotation allows; the "type" key is then present but holds
        // null.
        intent.putExtra("type", act);
        startIntent(context, intent);
    }

    public static void openInterviewRelated(Context context, @Nullable String act) {
        Intent intent = new Intent(context, InterviewRelatedActivity.class);
        // Same "type" key and null handling as openReviewRelated, with a different target.
        intent.putExtra("type", act);
        startIntent(context, intent);
    }

    public static void openCvRecommend(Context context) {
        Intent intent = new Intent(context, CVRecommendActivity.class);
        startIntent(context, intent);
    }

    /**
     * From an Activity the screen is started for result with request code REQUEST_CODE_4, so the caller's
     * onActivityResult can react. Any other context starts it with a new task, and no result is
     * delivered.
     */
    public static void openReleaseMicroPosts(Context context) {
        Intent intent = new Intent(context, ReleaseMicroPostsActivity.class);
        // Checks the context type so the result path is used whenever the caller can receive a
        // result.
        if (context instanceof Activity) {
            startIntentForResult((Activity) context, intent, AppConstants.REQUEST_CODE_4);
        } else {
            startIntent(context, intent);
        }
    }

    public static void openFavoriteCvs(Context context) {
        // The list name is resolved from the string resource cv_collect through the given context
        // at call time, so it follows the current locale. The list type is "favorites".
        openCvListOrangeTitle(context, "favorites", context.getString(R.string.cv_collect));
    }

    public static void openExtranetPostAssociate(Context context) {
        Intent intent = new Intent(context, ExtranetPostAssociateActivity.class);
        startIntent(context, intent);
    }

    public static void openBoundAssociate(Context context, ExtraPostAssociateItem extraPostAssociateItem) {
        Intent intent = new Intent(context, BoundActivity.class);
        // Shares the extra_net_associate_item key with openFetchPostSingle; the item is attached
        // only when non-null.
        if (extraPostAssociateItem != null) {
            intent.putExtra("extra_net_associate_item", extraPostAssociateItem);
        }
        startIntent(context, intent);
    }

    public static void openCvRemark(Context context, String resumeId) {
        Intent intent = new Intent(context, CvRemarkActivity.class);
        intent.putExtra("resume_id", resumeId);
        startIntent(context, intent);
    }

    public static void openCvWorkInfo(Context context, ArrayList<ResumeWork> workList) {
        Intent intent = new Intent(context, CvWorkInfoActivity.class);
        // ArrayList is Serializable, so the list goes in through the Serializable overload of
        // putExtra, and its elements must be serializable for the Intent to be delivered.
        intent.putExtra("cv_work_list", workList);
        startIntent(context, intent);
    }

    public static void openCvProjectInfo(Context context, ArrayList<ResumeProject> projectList) {
        Intent intent = new Intent(context, CvProjectInfoActivity.class);
        // Same Serializable path as the work list, under cv_project_list.
        intent.putExtra("cv_project_list", projectList);
        startIntent(context, intent);
    }

    public static void openCvGeneralInfo(Context context, ArrayList<ResumeSkill> skillList, ArrayList<ResumeLanguage> languageList,
                                         ArrayList<ResumeTraining> trainingList, ArrayList<ResumeCertificate> certificateList, String cvGeneralInfoType) {
        Intent intent = new Intent(context, CvGeneralInfoActivity.class);
        // Each of the four lists is added only when non-null, so an empty list still arrives while
        // a null list leaves its key absent. cv_general_info_type is always put and tells the
        // screen which section to show.
        if (skillList != null) {
            intent.putExtra("cv_skill_list", skillList);
        }

        if (languageList != null) {
            intent.putExtra("cv_language_list", languageList);
        }

        if (trainingList != null) {
            intent.putExtra("cv_training_list", trainingList);
        }

        if (certificateList != null) {
            intent.putExtra("cv_certificate_list", certificateList);
        }
        intent.putExtra("cv_general_info_type", cvGeneralInfoType);
        startIntent(context, intent);
    }

    public static void openFetchPosts(Context context, ArrayList<ExtraPostAssociateItem> bounedList) {
        Intent intent = new Intent(context, FetchPostActivity.class);
        // The bound list is put even when null, under the bounded_list key.
        intent.putExtra("bounded_list", bounedList);
        startIntent(context, intent);
    }

    public static void openFetchPostSingle(Context context, ExtraPostAssociateItem extraPostAssociateItem) {
        Intent intent = new Intent(context, FetchPostSingleActivity.class);
        // Uses the same key as openBoundAssociate, so both screens read the item the same way.
        if (extraPostAssociateItem != null) {
            intent.putExtra("extra_net_associate_item", extraPostAssociateItem);
        }
        startIntent(context, intent);
    }

    public static void openRecommendMore(Context context, MatchPositionItem recommendMatchPosition) {
        Intent intent = new Intent(context, HomeRecommendMoreActivity.class);
        // The match item is put without a null check under recommend_match_position.
        intent.putExtra("recommend_match_position", recommendMatchPosition);
        startIntent(context, intent);
    }

    public static void openInternalRecommend(Context context) {
        Intent intent = new Intent(context, InternalRecommendActivity.class);
        startIntent(context, intent);
    }

    public static void openInterpersonalPush(Context context, String resumeId, String positionId, String positionName) {
        Intent intent = new Intent(context, InterpersonalPushActivity.class);
        // All three values are put unconditionally, with the same keys used by the CV and review
        // helpers.
        intent.putExtra("resume_id", resumeId);
        intent.putExtra("position_id", positionId);
        intent.putExtra("position_name", positionName);
        startIntent(context, intent);
    }

    public static void associatePost(BaseActivity baseActivity, String content, String categoryId, String positionId) {
        // No Intent is built here. A new LaunchInterpolateChecker is created for each call, with
        // the activity and a null second argument, and check receives the content, category id and
        // position id.
        LaunchInterpolateChecker checker = new LaunchInterpolateChecker(baseActivity, null);
        checker.check(content, categoryId, positionId);
    }

    public static void openConnectionsRecommend(Context context) {
        Intent intent = new Intent(context, ConnectionsRecommendActivity.class);
        startIntent(context, intent);
    }

    public static void openRecommendSummary(Context context) {
        Intent intent = new Intent(context, RecommendSummaryActivity.class);
        startIntent(context, intent);
    }

    public static void openPeopleMap(Context context) {
        Intent intent = new Intent(context, PeopleMapActivity.class);
        startIntent(context, intent);
    }

    public static void openPeopleMapForCompany(Context context, String companyId, String companyName) {
        Intent intent = new Intent(context, PeopleMapActivity.class);
        // Opens the same activity as openPeopleMap; the company_id and company_name extras are
        // what set this entry point apart.
        intent.putExtra("company_id", companyId);
        intent.putExtra("company_name", companyName);
        startIntent(context, intent);
    }

    public static void openTodayMission(Context context) {
        Intent intent = new Intent(context, TodayMissionActivity.class);
        startIntent(context, intent);
    }

    public static void openWebPageWithParams(Context context, String candidateName, String candidateId, String positionName, String positionId, String url) {
        // All five values go to WebViewActivity.openWithParams, which owns their keys and the
        // launch.
        WebViewActivity.openWithParams(context, candidateName, candidateId, positionName, positionId, url);
    }

    public static void openRecruitInfoDetail(Context context, String resumeId) {
        Intent intent = new Intent(context, RecruitInfoDetailActivity.class);
        // Only resume_id is passed; the target loads the rest from it.
        intent.putExtra("resume_id", resumeId);
        startIntent(context, intent);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        startIntent(context, intent);
    }

    public static void openYueTaBar(Context context) {
        Intent intent = new Intent(context, YueTaBarActivity.class);
        startIntent(context, intent);
    }

    public static void openCvInitiative(Context context) {
        Intent intent = new Intent(context, CvInitiativeActivity.class);
        startIntent(context, intent);
    }

    public static void openCvInventory(Context context, boolean hasHighQuality) {
        Intent intent = new Intent(context, CvInventoryActivity.class);
        // Stored as a boolean extra under has_high_quality.
        intent.putExtra("has_high_quality", hasHighQuality);
        startIntent(context, intent);
    }
}
