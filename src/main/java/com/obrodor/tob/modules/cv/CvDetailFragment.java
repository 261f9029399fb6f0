/*
 * Shows one candidate's CV and handles the actions a recruiter can take on it. renderDetail draws
 * the detail object handed to newInstance into the header, intention, contact, education, work,
 * project, general-info and other-info sections. loadDetail asks ResumeDetailLoader for the
 * recruitment records, which arrive through onSuccess or onError. The bottom CvDetailButtonLayout
 * reports taps through the ButtonClickListener methods, which open the forwarding, purchase,
 * interview, referral and association screens. A receiver registered in onCreate and removed in
 * onDestroy reloads the records when other screens broadcast success for the same CV. onDestroy
 * broadcasts the favourite flag if it changed while the screen was open.
 */
package com.obrodor.tob.modules.cv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.share.WeChatShare;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.base.ExtendedRequestCallback;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.PurchaseBean;
import com.obrodor.tob.beans.RecruitInfoInterview;
import com.obrodor.tob.beans.RecruitInfoReview;
import com.obrodor.tob.beans.RecruitInfoYueTa;
import com.obrodor.tob.beans.ResumeCertificate;
import com.obrodor.tob.beans.ResumeDetailBasic;
import com.obrodor.tob.beans.ResumeDetailRecruitResults;
import com.obrodor.tob.beans.ResumeDetailResults;
import com.obrodor.tob.beans.ResumeEducation;
import com.obrodor.tob.beans.ResumeIntention;
import com.obrodor.tob.beans.ResumeInterpolateInfo;
import com.obrodor.tob.beans.ResumeLanguage;
import com.obrodor.tob.beans.ResumeProject;
import com.obrodor.tob.beans.ResumeSkill;
import com.obrodor.tob.beans.ResumeTraining;
import com.obrodor.tob.beans.ResumeWork;
import com.obrodor.tob.purchase.PurchaseDialogHelper;
import com.obrodor.tob.modules.ContactInfoLoader;
import com.obrodor.tob.modules.ShareHelper;
import com.obrodor.tob.modules.cv.recruit.ResumeDetailLoader;
import com.obrodor.tob.modules.cv.widget.CvDetailButtonLayout;
import com.obrodor.tob.modules.cv.widget.RecruitInfoView;
import com.obrodor.tob.modules.review.forwarding.ForwardWeixinHelper;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.RecruitInfoBinder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as click listener for the header and "show more" views, as the loader callback for
 * recruitment records and as listener for the bottom buttons, so all three kinds of event land on
 * this one instance and share its fields.
 */
public class CvDetailFragment extends BaseFragment implements View.OnClickListener, ResumeDetailLoader.ResumeDetailCallback, CvDetailButtonLayout.ButtonClickListener {
    /**
     * Read from the arguments in onCreate and used as the key for every request. The receiver
     * calls equals on it to filter incoming broadcasts, so it must be non-null while the receiver
     * is registered.
     */
    private String resumeId;
    /**
     * May be null or empty. contactCandidate replaces a null or empty value with "" and keeps that
     * value for every later call that reads this field.
     */
    private String positionId;
    private String positionName;
    private String cvName;
    private String requestId;
    /**
     * Names the list the screen was opened from. sourceOf turns it into the source value sent with
     * the detail request, and renderRecruitInfo uses it to pick which kind of record to show.
     */
    private String cvListType;
    private RecruitInfoView recruitInfoView;
    private LinearLayout workContentLayout, projectContentLayout, generalInfoContentLayout, elseContentLayout, eduContentLayout;
    private TextView phoneView, emailView;
    private TextView intentionPositionView, intentionIndustryView, intentionSalaryView;
    private BasicLazyLoadImageView photoView;
    private TextView nameView, baseInfoView, currentStateView, currentSalaryView, intentionLocationView;
    private CvDetailButtonLayout buttonLayout;
    private LayoutInflater inflater;
    private ImageView collectButton;
    private TextView showWorkExpView, showProjectView, showRecruitInfoView;
    /**
     * Set only through newInstance and never replaced in this class. Every render and action reads
     * it; when it is null, renderDetail draws nothing and most actions return early.
     */
    private ResumeDetailResults detailResults;
    private View contactInfoLayout, loadingLayout, intentionLayout, photoLayout;
    private View eduLayout, workExpLayout, projectLayout, generalInfoLayout, elseLayout;
    private View recruitRecordLayout;
    private ScaleGestureDetector scaleDetector;
    private TextView successTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read before the receiver is registered because the receiver compares
        // against resumeId. The inflater is kept so renderDetail can build section rows later.
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        inflater = LayoutInflater.from(getActivity());
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // favorState holds the flag seen at the last render, while toggleFavor's callback writes
        // the new value into detailResults.favor. A difference means the flag was changed on this
        // screen, so other screens are told the new value; e.g. favorState 0 with favor 1 sends
        // cv_favor_state 1.
        if (detailResults != null && detailResults.favor != favorState) {
            Intent intent = new Intent("com.obrodor.tob.CV_FAVOR_STATE_CHANGED");
            intent.putExtra("resume_id", resumeId);
            intent.putExtra("cv_favor_state", detailResults.favor);
            AppContext.getContext().sendBroadcast(intent);
        }
        // Pairs with registerReceivers in onCreate. It goes through getActivity(), so it needs the
        // fragment to still have its activity during onDestroy.
        unregisterReceivers();
    }

    /**
     * Hands the loaded detail over through a field rather than the arguments. The caller must
     * therefore also set an arguments bundle with the keys readArguments expects. A fragment the
     * system recreates through the no-argument constructor starts with this field null.
     */
    public static CvDetailFragment newInstance(ResumeDetailResults results) {
        CvDetailFragment fragment = new CvDetailFragment();
        fragment.detailResults = results;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the fixed views and the bottom button row are bound here; section rows are inflated
        // later by renderDetail.
        View view = inflater.inflate(R.layout.fragment_cv_detail, container, false);
        bindViews(view, inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws the cached detail first so the screen fills at once, then requests the recruitment
        // records, which fill only the record section when they arrive.
        renderDetail();
        loadDetail();
    }

    private void loadDetail() {
        // Called on first display, after a purchase or referral refresh, and from the broadcast
        // handlers. Each call sends a new request, and each answer redraws the record section.
        String source = sourceOf(cvListType);
        ResumeDetailLoader.loadResumeDetail(resumeId, positionId, source, getBaseActivity(), this);
    }

    private static String sourceOf(String from) {
        // Both forward list types give "1"; e.g. "from_wechat_forward" gives "1" and "from_yueta"
        // gives "2". Because equals is called on the constants, a null or unknown type falls
        // through to the empty string without failing.
        return "from_forward".equals(from) ? "1"
                : "from_wechat_forward".equals(from) ? "1"
                : "from_interview".equals(from) ? "4"
                : "from_yueta".equals(from) ? "2"
                : "from_referral".equals(from) ? "3"
                : "";
    }

    /**
     * Every key is read with getString, so a missing key leaves its field null rather than
     * failing. The bundle itself must be present.
     */
    private void readArguments(Bundle args) {
        resumeId = args.getString("resume_id");
        positionId = args.getString("position_id");
        positionName = args.getString("position_name");
        cvName = args.getString("cv_name");
        requestId = args.getString("request_id");
        cvListType = args.getString("cv_list_type");
    }

    private void bindViews(View view, LayoutInflater inflater) {
        // Must run before renderDetail, which writes into the views found here. The header and
        // collect views are bound first because renderDetail touches them even when every list
        // section is empty.
        collectButton = (ImageView) view.findViewById(R.id.cv_collect);
        collectButton.setOnClickListener(this);
        //基本信息部分的View
        photoView = (BasicLazyLoadImageView) view.findViewById(R.id.cv_photo);
        nameView = (TextView) view.findViewById(R.id.cv_name);
        baseInfoView = (TextView) view.findViewById(R.id.cv_base_info);
        //意向状态部分的View
        currentStateView = (TextView) view.findViewById(R.id.current_state);
        currentSalaryView = (TextView) view.findViewById(R.id.current_salary);
        intentionSalaryView = (TextView) view.findViewById(R.id.intention_salary);
        intentionLocationView = (TextView) view.findViewById(R.id.intention_location);
        intentionPositionView = (TextView) view.findViewById(R.id.intention_position);
        intentionIndustryView = (TextView) view.findViewById(R.id.intention_insdutry);
        //联系方式部分的View
        phoneView = (TextView) view.findViewById(R.id.cv_phone);
        emailView = (TextView) view.findViewById(R.id.cv_email);

        TextView contactInfoLabelView = (TextView) view.findViewById(R.id.contact_label);
        TextView intentionLabel = (TextView) view.findViewById(R.id.intention_lable);
        TextView currentLabel = (TextView) view.findViewById(R.id.current_state_label);
        TextView currSalaryLabel = (TextView) view.findViewById(R.id.current_salary_label);
        TextView intentSalaryLabel = (TextView) view.findViewById(R.id.intention_salary_label);
        TextView intentionPositionLabel = (TextView) view.findViewById(R.id.intention_position_label);
        TextView intentionLocationLabel = (TextView) view.findViewById(R.id.intention_location_label);
        TextView intentionIndustryLabel = (TextView) view.findViewById(R.id.intention_insdustry_label);

        // Gathers the fixed header, intention and contact text views with their labels into one
        // set. This keeps them apart from the per-row views that renderDetail rebuilds on every
        // render.
        staticTextViews.add(nameView);
        staticTextViews.add(baseInfoView);
        staticTextViews.add(currentStateView);
        staticTextViews.add(currentSalaryView);
        staticTextViews.add(intentionSalaryView);
        staticTextViews.add(intentionLocationView);
        staticTextViews.add(intentionPositionView);
        staticTextViews.add(intentionIndustryView);
        staticTextViews.add(phoneView);
        staticTextViews.add(emailView);

        staticTextViews.add(contactInfoLabelView);
        staticTextViews.add(intentionLabel);
        staticTextViews.add(currentLabel);
        staticTextViews.add(currSalaryLabel);
        staticTextViews.add(intentSalaryLabel);
        staticTextViews.add(intentionLocationLabel);
        staticTextViews.add(intentionIndustryLabel);
        staticTextViews.add(intentionPositionLabel);

        contactInfoLayout = view.findViewById(R.id.cv_contact_info_layout);
        eduLayout = view.findViewById(R.id.cv_edu_layout);
        workExpLayout = view.findViewById(R.id.cv_work_exp_layout);
        projectLayout = view.findViewById(R.id.cv_project_layout);
        generalInfoLayout = view.findViewById(R.id.cv_general_info_layout);
        elseLayout = view.findViewById(R.id.cv_else_layout);
        recruitRecordLayout = view.findViewById(R.id.cv_detail_recruit_record);

        TextView eduLabelView = (TextView) view.findViewById(R.id.edu_lable);
        TextView workExpLabelView = (TextView) view.findViewById(R.id.cv_work_exp_label);
        TextView projectLabelView = (TextView) view.findViewById(R.id.cv_project_label);
        TextView generalInfoLabelView = (TextView) view.findViewById(R.id.general_info_lable);
        TextView elseLabelView = (TextView) view.findViewById(R.id.cv_else_label);

        staticTextViews.add(eduLabelView);
        staticTextViews.add(workExpLabelView);
        staticTextViews.add(projectLabelView);
        staticTextViews.add(generalInfoLabelView);
        staticTextViews.add(elseLabelView);
        //查看详情
        showWorkExpView = (TextView) view.findViewById(R.id.show_work_exp_detail);
        showProjectView = (TextView) view.findViewById(R.id.show_project_detail);
        showRecruitInfoView = (TextView) view.findViewById(R.id.show_recruit_info_all);

        // All three "show more" views route to this fragment's onClick, which tells them apart by
        // view id.
        showWorkExpView.setOnClickListener(this);
        showProjectView.setOnClickListener(this);
        showRecruitInfoView.setOnClickListener(this);
        //加载视图
        loadingLayout = view.findViewById(R.id.loading_content);
        //意向状态
        intentionLayout = view.findViewById(R.id.cv_intention);
        //成功提示
        successTipView = (TextView) view.findViewById(R.id.success_tip);
        //教育经历的内容布局
        eduContentLayout = (LinearLayout) view.findViewById(R.id.cv_edu_content_layout);
        workContentLayout = (LinearLayout) view.findViewById(R.id.cv_work_content_layout);
        projectContentLayout = (LinearLayout) view.findViewById(R.id.cv_project_content_layout);
        generalInfoContentLayout = (LinearLayout) view.findViewById(R.id.cv_general_info_content_layout);
        elseContentLayout = (LinearLayout) view.findViewById(R.id.cv_else_content_layout);
        //底部按钮布局
        bottomBtnLayout = (LinearLayout) view.findViewById(R.id.bottom_btn_layout);
        //底部按钮布局
        buttonLayout = new CvDetailButtonLayout(getActivity());
        buttonLayout.setCvDetailButtonsClickListener(this);
        LinearLayout.LayoutParams buttonLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomBtnLayout.addView(buttonLayout, buttonLayoutLayoutParams);

        recruitInfoView = (RecruitInfoView) view.findViewById(R.id.recruit_info_view);
    }

    /**
     * Because these are sets, adding the same view twice keeps a single entry. itemTextViews is
     * cleared at the start of each rebuild, so it only ever holds the views of the rows currently
     * shown.
     */
    private Set<TextView> staticTextViews = new HashSet<>();
    private Set<TextView> itemTextViews = new HashSet<>();

    private LinearLayout bottomBtnLayout;

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Redraws every section from detailResults and does nothing when that is null. Each list
     * section first removes its old rows, so calling it again, as onError does, does not duplicate
     * rows.
     */
    private void renderDetail() {
        if (detailResults != null) {
            // Remembers the flag as rendered; onDestroy compares against it to decide whether to
            // broadcast a change.
            favorState = detailResults.favor;
            if (detailResults.favor == 1) {
                collectButton.setImageResource(R.drawable.ic_cv_collect_already);
            } else {
                collectButton.setImageResource(R.drawable.ic_cv_collect_none);
            }
            ResumeDetailBasic basic = detailResults.basic;

            // The default image is set before loadImage, so it shows while the photo loads and
            // when basic.photo is empty. shareToWechat later decodes this same default resource.
            if ("M".equals(basic.gender)) {
                photoView.setDefaultResource(R.drawable.ic_male_new);
            } else if ("F".equals(basic.gender)) {
                photoView.setDefaultResource(R.drawable.ic_female_new);
            } else {
                photoView.setDefaultResource(R.drawable.ic_gender_unknow);
            }

            photoView.loadImage(basic.photo);

            // Falls back to the name passed in the arguments when the detail carries none.
            if (TextUtils.isEmpty(basic.name)) {
                nameView.setText(cvName);
            } else {
                nameView.setText(basic.name);
            }

            // Pieces are degree, age, work years and address, in that order. Age is left out when
            // it is zero or less, so age 0 yields three pieces; buildColoredTagText then joins
            // them using the gray text colour.
            List<String> baseInfoStringList = CollectionUtils.newArrayList();
            baseInfoStringList.add(basic.degree);
            if (basic.age > 0) {
                baseInfoStringList.add(AppContext.getContext().getString(R.string.age_suffix, String.valueOf(basic.age)));
            }

            baseInfoStringList.add(SystemUtils.formatWorkYears(basic.work_experience));
            baseInfoStringList.add(basic.address);
            CharSequence baseInfoString = DisplayUtils.buildColoredTagText(baseInfoStringList, getResources().getColor(R.color.text_color_gray));
            baseInfoView.setText(baseInfoString);
            // The button mode comes from the contact state, the referral status and the purchase
            // type, and every call passes whether is_invite is positive. E.g. has_contact 2, no
            // interpolate_info and buy_type 1 gives mode 3, while buy_type 0 gives mode 2.
            if (basic.has_contact <= 2) {

                if (detailResults.interpolate_info == null) {
                    if (detailResults.buy_type == 1) {
                        buttonLayout.showButtons(3, detailResults.is_invite > 0);
                    } else {
                        buttonLayout.showButtons(2, detailResults.is_invite > 0);
                    }
                } else {
                    // With referral info present: status 5 gives mode 4, 0 gives 5, 1 gives 0, 2
                    // and 4 give 6, and 3 gives 7. Status -1 falls back to the purchase-type
                    // choice; any other status leaves the buttons as they were.
                    if (detailResults.interpolate_info.interpolate_status == 5) {
                        buttonLayout.showButtons(4, detailResults.is_invite > 0);
                    } else {
                        if (detailResults.interpolate_info.interpolate_status == -1) {
                            if (basic.has_contact <= 2) {
                                if (detailResults.buy_type == 1) {
                                    buttonLayout.showButtons(3, detailResults.is_invite > 0);
                                } else {
                                    buttonLayout.showButtons(2, detailResults.is_invite > 0);
                                }
                            } else {
                                if (!TextUtils.isEmpty(basic.email)) {
                                    buttonLayout.showButtons(0, detailResults.is_invite > 0);
                                } else {
                                    buttonLayout.showButtons(1, detailResults.is_invite > 0);
                                }
                            }

                        } else if (detailResults.interpolate_info.interpolate_status == 0) {
                            buttonLayout.showButtons(5, detailResults.is_invite > 0);
                        } else if (detailResults.interpolate_info.interpolate_status == 1) {
                            buttonLayout.showButtons(0, detailResults.is_invite > 0);
                        } else if (detailResults.interpolate_info.interpolate_status == 2) {
                            buttonLayout.showButtons(6, detailResults.is_invite > 0);
                        } else if (detailResults.interpolate_info.interpolate_status == 3) {
                            buttonLayout.showButtons(7, detailResults.is_invite > 0);
                        } else if (detailResults.interpolate_info.interpolate_status == 4) {
                            buttonLayout.showButtons(6, detailResults.is_invite > 0);
                        }
                    }
                }
            } else {
                // With has_contact above 2, mode 1 is used only when both email and phone are
                // empty; otherwise mode 0.
                if (TextUtils.isEmpty(basic.email) && TextUtils.isEmpty(basic.phone)) {
                    buttonLayout.showButtons(1, detailResults.is_invite > 0);
                } else {
                    buttonLayout.showButtons(0, detailResults.is_invite > 0);
                }


            }
            // Contact rows appear only when has_contact is above 2, and the whole block is hidden
            // when neither phone nor email is filled.
            if (basic.has_contact <= 2) {
                contactInfoLayout.setVisibility(View.GONE);
            } else {
                boolean hasContactInfo = false;
                //联系方式
                if (TextUtils.isEmpty(basic.phone)) {
                    phoneView.setVisibility(View.GONE);
                } else {
                    hasContactInfo = true;
                    phoneView.setText(AppContext.getContext().getString(R.string.cv_phone_prefix, basic.phone));
                    // The listener reads detailResults.basic.phone at click time, so it always
                    // dials the current value. dialSupportPhone decides whether the confirm dialog
                    // opens at all.
                    phoneView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            if (SystemUtils.dialSupportPhone()) {
                                SystemUtils.confirmCall(getActivity(), detailResults.basic.phone);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                if (TextUtils.isEmpty(basic.email)) {
                    emailView.setVisibility(View.GONE);
                } else {
                    hasContactInfo = true;
                    emailView.setText(AppContext.getContext().getString(R.string.cv_mail_prefix, basic.email));
                    // Like the phone row: the address is read at click time, and sendSupportEmail
                    // decides whether the confirm dialog opens.
                    emailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            if (SystemUtils.sendSupportEmail()) {
                                SystemUtils.confirmEmail(getActivity(), detailResults.basic.email);
                            }
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                if (hasContactInfo) {
                    contactInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    contactInfoLayout.setVisibility(View.GONE);
                }
            }


            // A null intention hides the whole block. Otherwise each field shows its text or the
            // unfilled string through setTextOrUnfilled, with both salary ranges first shortened
            // by formatSalaryRangeShort.
            ResumeIntention intention = detailResults.intention;
            if (intention == null) {
                intentionLayout.setVisibility(View.GONE);
            } else {
                intentionLayout.setVisibility(View.VISIBLE);

                setTextOrUnfilled(intention.current_status, currentStateView);

                setTextOrUnfilled(DisplayUtils.formatSalaryRangeShort(intention.basic_salary_from, intention.basic_salary_to), currentSalaryView);

                setTextOrUnfilled(DisplayUtils.formatSalaryRangeShort(intention.expect_salary_from, intention.expect_salary_to), intentionSalaryView);

                setTextOrUnfilled(intention.expect_city_names, intentionLocationView);

                setTextOrUnfilled(intention.expect_position_name, intentionPositionView);

                setTextOrUnfilled(intention.expect_industry_name, intentionIndustryView);
            }

            // Drops the row views of the previous render before the sections below are rebuilt.
            itemTextViews.clear();

            eduContentLayout.removeAllViews();
            // A null or empty list hides the education block; otherwise one view_cv_info_item row
            // is added per entry, in list order.
            if (detailResults.education == null || detailResults.education.size() == 0) {
                eduLayout.setVisibility(View.GONE);
            } else {
                eduLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < detailResults.education.size(); i++) {
                    ResumeEducation education = detailResults.education.get(i);
                    View eduInfoItem = inflater.inflate(R.layout.view_cv_info_item, eduContentLayout, false);

                    TextView schoolView = (TextView) eduInfoItem.findViewById(R.id.tv1);
                    TextView majorView = (TextView) eduInfoItem.findViewById(R.id.tv2);
                    TextView timeView = (TextView) eduInfoItem.findViewById(R.id.tv3);

                    itemTextViews.add(schoolView);
                    itemTextViews.add(majorView);
                    itemTextViews.add(timeView);

                    schoolView.setText(education.school_name);
                    CharSequence eduStartAndEnd = DisplayUtils.formatPeriod(education.start_time, education.end_time, education.so_far);

                    timeView.setText(eduStartAndEnd);

                    String major = education.discipline_name;

                    // Major and degree are joined with a dash: "Math" and "BSc" give "Math-BSc",
                    // an empty major gives "BSc", and an empty degree leaves the major alone.
                    if (!TextUtils.isEmpty(education.degree)) {
                        major = TextUtils.isEmpty(major) ? education.degree :
                                major + "-" + education.degree;
                    }

                    majorView.setText(major);

                    eduContentLayout.addView(eduInfoItem);
                }
            }
            workContentLayout.removeAllViews();
            if (detailResults.work == null || detailResults.work.size() == 0) {
                workExpLayout.setVisibility(View.GONE);
            } else {
                workExpLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < detailResults.work.size(); i++) {
                    ResumeWork work = detailResults.work.get(i);
                    // Entries without a company name get no row. If every entry is skipped, the
                    // block stays visible with no rows.
                    if (TextUtils.isEmpty(work.corporation_name)) continue;
                    View eduInfoItem = inflater.inflate(R.layout.view_cv_info_item, workContentLayout, false);

                    TextView corpView = (TextView) eduInfoItem.findViewById(R.id.tv1);
                    TextView positionView = (TextView) eduInfoItem.findViewById(R.id.tv2);
                    TextView timeView = (TextView) eduInfoItem.findViewById(R.id.tv3);

                    itemTextViews.add(corpView);
                    itemTextViews.add(positionView);
                    itemTextViews.add(timeView);

                    corpView.setText(work.corporation_name);
                    positionView.setText(work.position_name);

                    CharSequence workStartAndEnd = DisplayUtils.formatPeriod(work.start_time, work.end_time, work.so_far);
                    timeView.setText(workStartAndEnd);

                    workContentLayout.addView(eduInfoItem);
                }
            }

            projectContentLayout.removeAllViews();
            if (detailResults.project == null || detailResults.project.size() == 0) {
                projectLayout.setVisibility(View.GONE);
            } else {
                projectLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < detailResults.project.size(); i++) {
                    ResumeProject project = detailResults.project.get(i);
                    View projectInfoItem = inflater.inflate(R.layout.view_cv_project_item, projectContentLayout, false);

                    TextView projectView = (TextView) projectInfoItem.findViewById(R.id.tv1);
                    TextView timeView = (TextView) projectInfoItem.findViewById(R.id.tv2);

                    itemTextViews.add(projectView);
                    itemTextViews.add(timeView);

                    // A project without a name still gets a row, showing the cv_project_name_empty
                    // text instead.
                    if (TextUtils.isEmpty(project.project_name)) {
                        projectView.setText(R.string.cv_project_name_empty);
                    } else {
                        projectView.setText(project.project_name);
                    }


                    CharSequence projectStartAndEnd = DisplayUtils.formatPeriod(project.start_time, project.end_time, project.so_far);
                    timeView.setText(projectStartAndEnd);

                    projectContentLayout.addView(projectInfoItem);
                }
            }

            generalInfoContentLayout.removeAllViews();
            // The block is shown first and hidden at the end only when none of the four lists has
            // entries.
            generalInfoLayout.setVisibility(View.VISIBLE);
            boolean hasGeneralInfo = false;
            // The summary takes the non-empty names in order and stops at the third, appending an
            // ellipsis instead of that name. Names A, B, C, D give "A,B…" and two names give
            // "A,B". A list holding only empty names gives an empty summary, but the row is still
            // added.
            if (detailResults.skill != null && detailResults.skill.size() > 0) {
                hasGeneralInfo = true;
                StringBuilder skillStringBuilder = new StringBuilder();
                int skillCount = 0;
                for (ResumeSkill skill : detailResults.skill) {
                    if (TextUtils.isEmpty(skill.name)) continue;
                    skillCount++;
                    if (skillCount > 3) {
                        break;
                    }

                    if (skillCount == 3) {
                        skillStringBuilder.append("…");
                        break;
                    }

                    if (skillStringBuilder.length() > 0) {
                        skillStringBuilder.append(",");
                    }
                    skillStringBuilder.append(skill.name);
                }

                // The row opens the full general-info screen on the skill field. As the first
                // possible row, it is added without a divider.
                View skillItem = createGeneralInfoItem(AppContext.getContext().getString(R.string.cv_ability_label), skillStringBuilder.toString(), generalInfoContentLayout);
                skillItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showDetailList("cv_skill");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                generalInfoContentLayout.addView(skillItem);

            }

            if (detailResults.language != null && detailResults.language.size() > 0) {
                hasGeneralInfo = true;
                StringBuilder languageStringBuilder = new StringBuilder();
                int languageCount = 0;
                for (ResumeLanguage language : detailResults.language) {
                    if (TextUtils.isEmpty(language.name)) continue;
                    languageCount++;
                    if (languageCount > 3) {
                        break;
                    }

                    if (languageCount == 3) {
                        languageStringBuilder.append("…");
                        break;
                    }

                    if (languageStringBuilder.length() > 0) {
                        languageStringBuilder.append(",");
                    }
                    languageStringBuilder.append(language.name);
                }

                View languageItem = createGeneralInfoItem(AppContext.getContext().getString(R.string.cv_language_label), languageStringBuilder.toString(), generalInfoContentLayout);
                languageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showDetailList("cv_language");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // A divider is inserted only when a row already precedes this one, so the block
                // never starts with a divider.
                if (generalInfoContentLayout.getChildCount() > 0) {
                    addDivider(generalInfoContentLayout);
                }
                generalInfoContentLayout.addView(languageItem);
            }

            if (detailResults.training != null && detailResults.training.size() > 0) {
                hasGeneralInfo = true;
                StringBuilder trainingStringBuilder = new StringBuilder();
                int trainingCount = 0;
                for (ResumeTraining training : detailResults.training) {
                    // Training entries are summarised by their certificate text, under the same
                    // two-names-then-ellipsis rule.
                    if (TextUtils.isEmpty(training.certificate)) continue;
                    trainingCount++;
                    if (trainingCount > 3) {
                        break;
                    }

                    if (trainingCount == 3) {
                        trainingStringBuilder.append("…");
                        break;
                    }

                    if (trainingStringBuilder.length() > 0) {
                        trainingStringBuilder.append(",");
                    }
                    trainingStringBuilder.append(training.certificate);
                }

                View trainingItem = createGeneralInfoItem(AppContext.getContext().getString(R.string.cv_traning_label), trainingStringBuilder.toString(), generalInfoContentLayout);
                trainingItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showDetailList("cv_training");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                if (generalInfoContentLayout.getChildCount() > 0) {
                    addDivider(generalInfoContentLayout);
                }
                generalInfoContentLayout.addView(trainingItem);
            }

            if (detailResults.certificate != null && detailResults.certificate.size() > 0) {
                hasGeneralInfo = true;
                StringBuilder certificateStringBuilder = new StringBuilder();
                int certificateCount = 0;
                for (ResumeCertificate certificate : detailResults.certificate) {
                    // Certificates follow the same summary rule, using each certificate's name.
                    if (TextUtils.isEmpty(certificate.name)) continue;
                    certificateCount++;
                    if (certificateCount > 3) {
                        break;
                    }

                    if (certificateCount == 3) {
                        certificateStringBuilder.append("…");
                        break;
                    }

                    if (certificateStringBuilder.length() > 0) {
                        certificateStringBuilder.append(",");
                    }
                    certificateStringBuilder.append(certificate.name);
                }

                View certificateItem = createGeneralInfoItem(AppContext.getContext().getString(R.string.cv_certificate_label), certificateStringBuilder.toString(), generalInfoContentLayout);
                certificateItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        showDetailList("cv_certificate");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                if (generalInfoContentLayout.getChildCount() > 0) {
                    addDivider(generalInfoContentLayout);
                }
                generalInfoContentLayout.addView(certificateItem);
            }

            if (!hasGeneralInfo) {
                generalInfoLayout.setVisibility(View.GONE);
            }

            elseContentLayout.removeAllViews();
            // The free-text other info goes into one inflated text view, or the block is hidden
            // when the text is empty.
            if (TextUtils.isEmpty(detailResults.other_info)) {
                elseLayout.setVisibility(View.GONE);
            } else {
                elseLayout.setVisibility(View.VISIBLE);
                TextView elseView = (TextView) inflater.inflate(R.layout.view_cv_other_info, elseContentLayout, false);
                elseView.setText(detailResults.other_info);
                elseContentLayout.addView(elseView);
            }
        }
    }

    /**
     * Picks one record to show. A known list type shows only the first record of its own kind; any
     * other type tries review, yueta, referral and interview in that order. E.g. "from_interview"
     * with an empty interview list leaves the section's visibility unchanged, while an unknown
     * type with every list empty hides it.
     */
    private void renderRecruitInfo() {
        if (recruitResults == null) {
            recruitRecordLayout.setVisibility(View.GONE);
        } else {
            // The "show all" link appears only when show_more is positive.
            if (recruitResults.show_more > 0) {
                showRecruitInfoView.setVisibility(View.VISIBLE);
            } else {
                showRecruitInfoView.setVisibility(View.GONE);
            }
            if ("from_forward".equals(cvListType) || "from_wechat_forward".equals(cvListType)) {
                if (recruitResults.review != null && recruitResults.review.size() > 0) {
                    RecruitInfoReview recruitInfoReview = recruitResults.review.get(0);
                    showRecruitInfo(recruitInfoReview);
                }
            } else if ("from_yueta".equals(cvListType)) {
                if (recruitResults.yueta != null && recruitResults.yueta.size() > 0) {
                    RecruitInfoYueTa recruitInfoYueTa = recruitResults.yueta.get(0);
                    showRecruitInfo(recruitInfoYueTa);
                }
            } else if ("from_referral".equals(cvListType)) {
                if (recruitResults.interpolate != null) {
                    ResumeInterpolateInfo interpolateInfo = recruitResults.interpolate;
                    showRecruitInfo(interpolateInfo);
                }
            } else if ("from_interview".equals(cvListType)) {
                if (recruitResults.interview != null && recruitResults.interview.size() > 0) {
                    RecruitInfoInterview recruitInfoInterview = recruitResults.interview.get(0);
                    showRecruitInfo(recruitInfoInterview);
                }
            } else {
                if (recruitResults.review != null && recruitResults.review.size() > 0) {
                    RecruitInfoReview recruitInfoReview = recruitResults.review.get(0);
                    showRecruitInfo(recruitInfoReview);
                } else if (recruitResults.yueta != null && recruitResults.yueta.size() > 0) {
                    RecruitInfoYueTa recruitInfoYueTa = recruitResults.yueta.get(0);
                    showRecruitInfo(recruitInfoYueTa);
                } else if (recruitResults.interpolate != null) {
                    ResumeInterpolateInfo interpolateInfo = recruitResults.interpolate;
                    showRecruitInfo(interpolateInfo);
                } else if (recruitResults.interview != null && recruitResults.interview.size() > 0) {
                    RecruitInfoInterview recruitInfoInterview = recruitResults.interview.get(0);
                    showRecruitInfo(recruitInfoInterview);
                } else {
                    recruitRecordLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Each overload binds one kind of record into the shared RecruitInfoView through
     * RecruitInfoBinder and then reveals the section, so the section only becomes visible after a
     * bind.
     */
    private void showRecruitInfo(RecruitInfoYueTa recruitInfoYueTa) {
        RecruitInfoBinder.bindYueTaInfo(recruitInfoView, recruitInfoYueTa);
        recruitRecordLayout.setVisibility(View.VISIBLE);
    }

    private void showRecruitInfo(RecruitInfoReview recruitInfoReview) {
        RecruitInfoBinder.bindReviewInfo(recruitInfoView, recruitInfoReview);
        recruitRecordLayout.setVisibility(View.VISIBLE);
    }

    private void showRecruitInfo(RecruitInfoInterview recruitInfoInterview) {
        RecruitInfoBinder.bindInterviewInfo(recruitInfoView, recruitInfoInterview);
        recruitRecordLayout.setVisibility(View.VISIBLE);
    }

    private void showRecruitInfo(ResumeInterpolateInfo interpolateInfo) {
        RecruitInfoBinder.bindReferralInfo(recruitInfoView, interpolateInfo);
        recruitRecordLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Inflates a label/content row, using parent only for layout parameters without attaching to
     * it. The caller adds any divider first and then the row itself.
     */
    private View createGeneralInfoItem(String label, String content, ViewGroup parent) {
        View generalInfoItemView = inflater.inflate(R.layout.view_general_info_item, parent, false);
        TextView labelView = (TextView) generalInfoItemView.findViewById(R.id.tv1);
        TextView contentView = (TextView) generalInfoItemView.findViewById(R.id.tv2);
        labelView.setText(label);
        contentView.setText(content);
        return generalInfoItemView;
    }

    /**
     * Favourite flag as last rendered; onDestroy compares it with detailResults.favor.
     */
    private int favorState;

    /**
     * Adds a one-pixel full-width line indented 15dp from the left. It returns without adding
     * anything when the fragment has no activity, since both the view and the dp conversion need
     * one.
     */
    private void addDivider(ViewGroup parent) {
        if (getActivity() == null) return;
        View divider = new View(getActivity());
        divider.setBackgroundResource(R.color.divider);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = SystemUtils.dpToPx(getActivity(), 15.0F);
        divider.setLayoutParams(layoutParams);
        parent.addView(divider);
    }

    /**
     * 设置内容或者显示没填写
     */
    private void setTextOrUnfilled(String text, TextView textView) {
        // Null or empty text shows the unfilled string in gray. Non-empty text keeps whatever
        // colour the view already has.
        if (TextUtils.isEmpty(text)) {
            textView.setText(R.string.un_filled);
            textView.setTextColor(getResources().getColor(R.color.text_color_gray));
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        // The detail lists are cast to ArrayList for the navigator, so they must be ArrayList
        // instances or null, or the cast throws ClassCastException.
        if (id == R.id.show_work_exp_detail) {
            if (detailResults != null) {
                ActivityNavigator.openCvWorkInfo(getActivity(), (ArrayList<ResumeWork>) detailResults.work);
            }
        } else if (id == R.id.show_project_detail) {
            if (detailResults != null) {
                ActivityNavigator.openCvProjectInfo(getActivity(), (ArrayList<ResumeProject>) detailResults.project);
            }
        } else if (id == R.id.cv_collect) {
            toggleFavor();
        } else if (id == R.id.show_recruit_info_all && detailResults != null) {
            // The full record list is opened by CV id alone, though only once the detail has been
            // loaded.
            ActivityNavigator.openRecruitInfoDetail(getActivity(), resumeId);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Passes all four general-info lists plus the field name of the tapped row, so the opened
     * screen has every list and knows which one to start on.
     */
    private void showDetailList(String fieldName) {
        if (detailResults != null) {
            ActivityNavigator.openCvGeneralInfo(getActivity(), (ArrayList<ResumeSkill>) detailResults.skill,
                    (ArrayList<ResumeLanguage>) detailResults.language, (ArrayList<ResumeTraining>) detailResults.training,
                    (ArrayList<ResumeCertificate>) detailResults.certificate, fieldName);
        }
    }

    /**
     * toggle collect to favor
     */
    private void toggleFavor() {
        if (detailResults != null) {
            // True when the CV is not yet a favourite (favor 0 or less), so the request adds it;
            // favor 1 gives false and the request removes it. The value is final so the callbacks
            // report the action that was actually sent.
            final boolean collected = detailResults.favor <= 0;
            CvCollector.collect(getBaseActivity(), resumeId, positionId, collected, new ExtendedRequestCallback() {
                @Override
                public void onRequestCancel() {
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissDialogs();
                    }
                    if (collected) {
                        collectButton.setImageResource(R.drawable.ic_cv_collect_already);
                        detailResults.favor = 1;
                        ToastUtils.showShortToastRes(R.string.collect_success);
                    } else {
                        collectButton.setImageResource(R.drawable.ic_cv_collect_none);
                        detailResults.favor = 0;
                        ToastUtils.showShortToastRes(R.string.collect_cancel_success);
                    }
                }

                @Override
                public void onRequestFinish() {
                    getBaseActivity().showLoadingDialog();
                }

                @Override
                public void onRequestStart() {
                    if (getBaseActivity() != null) {
                        getBaseActivity().dismissDialogs();
                    }
                    if (collected) {
                        ToastUtils.showShortToastRes(R.string.collect_fail);
                    } else {
                        ToastUtils.showShortToastRes(R.string.collect_cancel_fail);
                    }
                }
            });
        }
    }

    private void showForwardSheet() {
        // Labels and icons are paired by index with the click positions: 0 forwards through WeChat
        // and 1 forwards inside the app. Reordering one array means reordering the others to
        // match.
        ActionSheet.create(new CharSequence[]{
                        getString(R.string.wechat_forward),
                        getString(R.string.forward_cv)},
                new int[]{R.drawable.lib_ic_share_chat, R.drawable.ic_forward_normal}, new ActionSheet.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int position) {
                        switch (position) {
                            case 0:
                                forwardToWechat();
                                break;
                            case 1:
                                forwardCv();
                                break;
                        }
                    }
                }, null)
                .show(getActivity().getSupportFragmentManager());
    }

    //微信转发
    private void forwardToWechat() {
        // Needs the loaded detail because the share title is built from it. The link is requested
        // first, and sharing starts only from onWeixinUrl.
        if (detailResults == null || detailResults.basic == null) return;
        ForwardWeixinHelper.forwardToWeixin(getBaseActivity(), resumeId, positionId, new ForwardWeixinHelper.ForwardCallback() {
            @Override
            public void onWeixinUrl(String wechatUrl) {
                Logger.log("wechat url: " + wechatUrl);
                shareToWechat(wechatUrl);
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }
        });
    }

    //微信分享
    private void shareToWechat(String wechatUrl) {
        // An empty link or missing detail ends the share before anything is built.
        if (TextUtils.isEmpty(wechatUrl) || detailResults == null || detailResults.basic == null) return;
        CharSequence shareTitleAppendContent = baseInfoView.getText();
        // The title is the gender word and a slash, followed by the base-info line as currently
        // shown. A male candidate gives the male string, "/", then the degree, age, years and
        // address text; an unknown gender gives only the base-info line.
        StringBuilder titleStringBuilder = new StringBuilder();
        if ("M".equals(detailResults.basic.gender)) {
            titleStringBuilder.append(getString(R.string.male)).append("/");
        } else if ("F".equals(detailResults.basic.gender)) {
            titleStringBuilder.append(getString(R.string.female)).append("/");
        }
        String shareTitle = titleStringBuilder.append(shareTitleAppendContent).toString();
        String shareContent = getString(R.string.wechat_forward_content);
        WeChatShare.ShareCallback shareCallback = new WeChatShare.ShareCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onCancel(String s) {
            }
        };
        // With a photo URL, the web page is shared with that image. Otherwise the gender default
        // drawable chosen in renderDetail is decoded into a bitmap and shared instead.
        if (!TextUtils.isEmpty(detailResults.basic.photo)) {
            ShareHelper.shareWebPage(getActivity(), shareTitle, shareContent, detailResults.basic.photo, wechatUrl, shareCallback);
        } else {
            Bitmap defaultIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), photoView.getDefaultResource());
            ShareHelper.shareBitmap(getActivity(), shareTitle, shareContent, defaultIcon, wechatUrl, shareCallback);
        }
    }

    private void forwardCv() {
        if (detailResults != null) {
            ActivityNavigator.openFrequentContactsWithReview(getActivity(), resumeId, positionId, positionName, requestId, AppConstants.ListMode.CV);
        }
    }

    private void contactCandidate() {
        // Returns without a request when there is neither an email nor a phone to contact.
        if (detailResults == null || detailResults.basic == null || (TextUtils.isEmpty(detailResults.basic.email) && TextUtils.isEmpty(detailResults.basic.phone)))
            return;

        // Turns a null or empty position id into "" and keeps it in the field for later calls.
        if (TextUtils.isEmpty(positionId)) {
            positionId = "";
        }
        // Shows a loading dialog on start and closes it on failure or success. On success it opens
        // the interview screen with the loaded contact info, passing a null phone as an empty
        // string.
        ContactInfoLoader.loadContactInfo(getActivity(), new ContactInfoLoader.ContactInfoCallback() {
            @Override
            public void onContactLoaded(ContactInfoResult contactInfo) {
                if (getBaseActivity() == null) return;
                getBaseActivity().dismissDialogs();
                ActivityNavigator.openArrangeInterviewForCandidate(
                        getActivity(),
                        detailResults.basic.phone == null ? "" : detailResults.basic.phone,
                        detailResults.basic.name, contactInfo,
                        resumeId, detailResults.basic.email,
                        positionName, positionId,
                        requestId, AppConstants.FeedbackEntrance.CV);
            }

            @Override
            public void onRequestFailed() {
                if (getBaseActivity() != null) {
                    getBaseActivity().dismissDialogs();
                }
            }

            @Override
            public void onRequestStart() {
                if (getBaseActivity() != null) {
                    getBaseActivity().showLoadingDialog();
                }
            }
        }, positionId);
    }

    private void openReferral() {
        // Opens the filtered yueta screen for this CV, request and position.
        ActivityNavigator.openBootyCallsWithFilters(getActivity(), resumeId, requestId, positionId, positionName, 0);
    }

    @Override
    public void onForwardClick(View view) {
        showForwardSheet();
    }

    @Override
    public void onContactInfoClick(View view) {
        // Opens the purchase dialog with the price, balance and coupon from the loaded detail, so
        // detailResults must be present when this button is tapped.
        PurchaseDialogHelper.showPurchaseDialog(getActivity().getSupportFragmentManager(), resumeId,
                detailResults.price, detailResults.balance, detailResults.coupon, requestId, new PurchaseDialogHelper.PurchaseListener() {
                    @Override
                    public void onPurchased(PurchaseBean purchaseBean) {
                        // After a purchase the screen reloads. A name broadcast goes out only when
                        // the purchase returned a non-empty name.
                        refreshAfterAction();
                        ToastUtils.showShortToastRes(R.string.buy_success);
                        Intent intent = new Intent("com.obrodor.tob.GET_NAME_SUC");
                        intent.putExtra("resume_id", resumeId);
                        if (purchaseBean.results != null && !TextUtils.isEmpty(purchaseBean.results.name)) {
                            intent.putExtra("cv_name", purchaseBean.results.name);
                            AppContext.getContext().sendBroadcast(intent);
                        }
                        // The tip shows the server's reward text when present, else the default
                        // purchase tip.
                        if (purchaseBean.results == null || TextUtils.isEmpty(purchaseBean.results.reward_desc)) {
                            getBaseActivity().showDetailTip(getString(R.string.buy_cv_success_tip), successTipView);
                        } else {
                            getBaseActivity().showDetailTip(purchaseBean.results.reward_desc, successTipView);
                        }
                    }
                });
    }

    private void refreshAfterAction() {
        // Shows the loading dialog, asks the host to reload, and requests the records again. The
        // cast requires the host to be a CvDetailActivity. Nothing happens once the fragment has
        // lost its activity.
        if (getBaseActivity() != null) {
            getBaseActivity().showLoadingDialog();
            ((CvDetailActivity) getActivity()).reload();
            loadDetail();
        }
    }

    @Override
    public void onYueClick(View view) {
        openReferral();
    }

    @Override
    public void onArrangeInterviewClick(View view) {
        contactCandidate();
    }

    @Override
    public void onReferralClick(View view) {
        // Opens the screen for linking this CV to a position, passing the current position id and
        // name.
        ActivityNavigator.associatePost(getBaseActivity(), resumeId, positionId, positionName);
    }

    /**
     * Last recruitment records received in onSuccess. It stays null until the first answer, and
     * renderRecruitInfo treats null as no records.
     */
    private ResumeDetailRecruitResults recruitResults;

    private void registerReceivers() {
        // Listens for five success actions sent by other screens. The receiver is registered on
        // the activity, which is why onDestroy must remove it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obrodor.tob.YUE_TA_SUC");
        intentFilter.addAction("com.obrodor.tob.NEI_TUI_SUC");
        intentFilter.addAction("com.obrodor.tob.FORWARDING_REVIEW_SUCCESS");
        intentFilter.addAction("com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS");
        intentFilter.addAction("com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS");
        getActivity().registerReceiver(actionReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        getActivity().unregisterReceiver(actionReceiver);
    }

    private BroadcastReceiver actionReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.YUE_TA_SUC")) {
                String resumeId = intent.getStringExtra("resume_id");
                String rewardDesc = intent.getStringExtra("reward_desc");
                // Only broadcasts for the CV shown here are handled. A yueta success shows the
                // reward text or a default tip, marks the button as done and reloads the records.
                if (CvDetailFragment.this.resumeId.equals(resumeId) && getBaseActivity() != null) {
                    if (!TextUtils.isEmpty(rewardDesc)) {
                        getBaseActivity().showDetailTip(rewardDesc, successTipView);
                    } else {
                        getBaseActivity().showDetailTip(getString(R.string.yue_ta_success_tip), successTipView);
                    }
                    if (buttonLayout != null) {
                        buttonLayout.setAlreadyYue();
                    }
                    loadDetail();
                }
            } else if (action.equals("com.obrodor.tob.NEI_TUI_SUC")) {
                String resumeId = intent.getStringExtra("resume_id");
                // A referral success refreshes the whole detail through the host, marks the
                // referral button and shows the success tip.
                if (CvDetailFragment.this.resumeId.equals(resumeId)) {
                    refreshAfterAction();
                    buttonLayout.setAlreadyReferral();
                    getBaseActivity().showDetailTip(getString(R.string.nei_tui_success), successTipView);
                }
            } else if (action.equals("com.obrodor.tob.FORWARDING_REVIEW_SUCCESS")) {
                String resumeId = intent.getStringExtra("resume_id");
                // Forwarding and interview successes for this CV only reload the recruitment
                // records.
                if (CvDetailFragment.this.resumeId.equals(resumeId)) {
                    loadDetail();
                }
            } else if (action.equals("com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS")) {
                // Offer status changes are not filtered by CV id; the record view applies the new
                // status to the matching recruit id.
                String recruitId = intent.getStringExtra("recruit_id");
                String offerStatusId = intent.getStringExtra("offer_status_id");
                recruitInfoView.updateModifyValue(recruitId, offerStatusId);
            } else if (action.equals("com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS")) {
                String resumeId = intent.getStringExtra("resume_id");
                if (CvDetailFragment.this.resumeId.equals(resumeId)) {
                    loadDetail();
                }
            }
        }
    };

    /**
     * A detail reloaded meanwhile (after a purchase, say) has replaced this fragment; the record
     * that it asked for then finds no screen, and is dropped.
     */
    @Override
    public void onSuccess(ResumeDetailRecruitResults results) {
        if (!isAdded()) {
            return;
        }
        // Stored before rendering because renderRecruitInfo reads the field rather than a
        // parameter.
        recruitResults = results;
        renderRecruitInfo();
        // Closes the loading dialog left open by a refresh once the records are drawn.
        getBaseActivity().dismissDialogs();
    }

    @Override
    public void onError() {
        if (!isAdded()) {
            return;
        }
        // On failure the cached detail is drawn again, and the record section keeps whatever the
        // last success left in it.
        renderDetail();
        getBaseActivity().dismissDialogs();
    }
}
