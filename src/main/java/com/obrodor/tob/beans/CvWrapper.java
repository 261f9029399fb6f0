/*
 * Puts resumes from several list sources into one row model, and also makes the placeholder rows
 * that share the same list. Each static from... factory copies fields from one source bean and
 * builds the salary text with TextFormatter.formatSalaryRange. It turns integer codes into
 * booleans and puts values that have no field of their own into the extras Bundle. Placeholder
 * rows come from newLabel, newLoading, newMoreItem and newDivider. They are told apart only by the
 * isLabel, isEmpty, isMore and isDivider flags, so a reader of a row should check those flags
 * before using the resume fields.
 */
package com.obrodor.tob.beans;

import android.os.Bundle;

import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.util.SystemUtils;

import java.util.List;

/**
 * @desc 简历列表通用模型
 */
public class CvWrapper {

    /**
     * Keys for extras: fromRelationRecommend stores int counts under the former company and former
     * school keys, and fromInventory stores a boolean under the is_good key, so each must be read
     * back with the matching getInt or getBoolean.
     */
    public static final String EXTRA_KEY_FORMER_COMPANY = "former_company";
    public static final String EXTRA_KEY_FORMER_SCHOOL = "former_school";
    public static final String EXTRA_KEY_IS_GOOD = "is_good";
    public String resumeId;

    public String photo;

    public String name;

    public String gender;

    public String school;

    public String degree;

    public String city;

    public int age;

    public String salary;

    public int workExpYear;

    public List<String> tags;

    public String lastPosition;

    public String lastCompany;

    /**
     * Stays 0 when a factory does not set it, as in fromRelationRecommend, or when the source text
     * fails the numeric check in fromCandidate and fromRecommendationItem.
     */
    public long lastUpdate;

    /**
     * Only fromPeopleMap and fromInventory set this; rows from other factories leave it null.
     */
    public String updateType;

    public int currentStatus;

    //推荐类型
    public int recommendType;

    /**
     * Placeholder markers: only newLoading sets isEmpty, only newMoreItem sets isMore and only
     * newDivider sets isDivider; resume rows keep all three false.
     */
    public boolean isEmpty = false;

    public boolean isMore = false;

    public boolean isDivider = false;


    /**
     * Set only by the constructor, where only the newLabel overloads pass true.
     */
    public boolean isLabel;

    //标签内容
    public String label;

    //推荐职位ID
    public String recommendPositionId;

    /**
     * 是否为人才库简历
     */
    public boolean isRencaiku;

    /**
     * 是否插推
     */
    public boolean hasInterpolated;

    /**
     * 是否邀请
     */
    public boolean hasInvited;

    /**
     * 是否插推
     */
    public boolean isInterpolate;

    /**
     * 是否可插推
     */
    public boolean interpolateEnable;

    /**
     * 插推人数
     */
    public int  interpolateCount;

    /**
     * Made for each instance so factories can put values without a null check.
     */
    public Bundle extras = new Bundle();


    /**
     * Resume rows and the loading, more and divider rows pass false here; only label rows pass
     * true.
     */
    public CvWrapper(boolean isLabel) {
        this.isLabel = isLabel;
    }

    /**
     * 来自简历查重
     */
    public static CvWrapper fromCandidate(Candidate candidate) {
        // Copies the duplicate-check candidate; salary text is built from the basic_salary_from
        // and basic_salary_to pair.
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = candidate.resume_id;
        cvWrapper.name = candidate.name;
        cvWrapper.photo = candidate.photo;
        cvWrapper.gender = candidate.gender;
        cvWrapper.lastPosition = candidate.position_name;
        cvWrapper.lastCompany = candidate.corporation_name;
        cvWrapper.school = candidate.school_name;
        cvWrapper.degree = candidate.degree;
        cvWrapper.city = candidate.address;
        cvWrapper.age = candidate.age;
        cvWrapper.workExpYear = candidate.work_experience;
        cvWrapper.tags = candidate.tags;
        cvWrapper.salary = TextFormatter.formatSalaryRange(candidate.basic_salary_from, candidate.basic_salary_to);
        cvWrapper.currentStatus = candidate.current_status;
        // Long.valueOf throws NumberFormatException on text it cannot parse, so this check guards
        // it; when the check fails, lastUpdate keeps 0.
        if (SystemUtils.isNumeric(candidate.last_updated_at)) {
            cvWrapper.lastUpdate = Long.valueOf(candidate.last_updated_at);
        }
        cvWrapper.recommendType = candidate.recommend_type;
        cvWrapper.interpolateCount = candidate.interpolate_count;
        // Integer codes become flags: act_type 2 gives isInterpolate true and act_type 1 gives
        // false, interpolate_btn above 0 enables the action, has_act equal to 0 sets both
        // hasInvited and hasInterpolated, and rencaiku above 0 sets isRencaiku.
        cvWrapper.isInterpolate = candidate.act_type == 2;
        cvWrapper.interpolateEnable = candidate.interpolate_btn > 0;
        cvWrapper.hasInvited = candidate.has_act == 0;
        cvWrapper.hasInterpolated = candidate.has_act == 0;
        cvWrapper.isRencaiku = candidate.rencaiku > 0;
        return cvWrapper;
    }



    /**
     * 来自背景分析列表
     */
    public static CvWrapper fromRecommendationItem(RecommendationItem item) {
        // The source names differ (cid, historyPosition, education, workingYears) but land in the
        // same fields; recommendType and interpolateCount are not set and stay 0.
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = item.cid;
        cvWrapper.name = item.name;
        cvWrapper.photo = item.photo;
        cvWrapper.gender = item.gender;
        cvWrapper.lastPosition = item.historyPosition;
        cvWrapper.lastCompany = item.historyCompany;
        cvWrapper.school = item.school;
        cvWrapper.degree = item.education;
        cvWrapper.city = item.address;
        cvWrapper.salary = TextFormatter.formatSalaryRange(item.basic_salary_from, item.basic_salary_to);
        cvWrapper.tags = item.tags;
        cvWrapper.age = item.age;
        cvWrapper.workExpYear = item.workingYears;
        cvWrapper.currentStatus = item.currentStatus;
        if (SystemUtils.isNumeric(item.last_updated_unix)) {
            cvWrapper.lastUpdate = Long.valueOf(item.last_updated_unix);
        }
        cvWrapper.isRencaiku = item.rencaiku > 0;
        cvWrapper.isInterpolate = item.act_type == 2;
        cvWrapper.interpolateEnable = item.interpolate_btn > 0;
        cvWrapper.hasInvited = item.has_act == 0;
        cvWrapper.hasInterpolated = item.has_act == 0;
        return cvWrapper;
    }


    /**
     * 来自人脉列表
     */
    public static CvWrapper fromPeopleMap(PeopleMapCvItem item) {
        // last_updated_at_unix is assigned directly with no parsing; school, age and tags are left
        // unset.
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = item.resume_id;
        cvWrapper.name = item.name;
        cvWrapper.city = item.address;
        cvWrapper.lastPosition = item.position_name;
        cvWrapper.lastCompany = item.corporation_name;
        cvWrapper.photo = item.photo;
        cvWrapper.gender = item.gender;
        cvWrapper.salary = TextFormatter.formatSalaryRange(item.basic_salary_from, item.basic_salary_to);
        cvWrapper.lastUpdate = item.last_updated_at_unix;
        cvWrapper.degree = item.degree;
        cvWrapper.workExpYear = item.work_experience;
        cvWrapper.updateType = item.updated_type_desc;
        cvWrapper.isRencaiku = item.rencaiku > 0;
        cvWrapper.isInterpolate = item.act_type == 2;
        cvWrapper.interpolateEnable = item.interpolate_btn > 0;
        cvWrapper.hasInvited = item.has_act == 0;
        cvWrapper.hasInterpolated = item.has_act == 0;
        return cvWrapper;
    }

    /**
     * 来自人脉推荐
     */
    public static CvWrapper fromRelationRecommend(RelationResumeListItem item) {
        // Sets no lastUpdate, so it stays 0; the schoolmate and colleague counts go into extras
        // instead of fields.
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = item.resume_id;
        cvWrapper.name = item.name;
        cvWrapper.city = item.address;
        cvWrapper.lastPosition = item.position_name;
        cvWrapper.lastCompany = item.corporation_name;
        cvWrapper.photo = item.photo;
        cvWrapper.gender = item.gender;
        cvWrapper.salary = TextFormatter.formatSalaryRange(item.basic_salary_from, item.basic_salary_to);
        cvWrapper.degree = item.degree;
        cvWrapper.workExpYear = item.work_experience;
        // A reader calling extras.getInt with these keys gets 0 when a key is absent, as it is for
        // rows from every other factory.
        cvWrapper.extras.putInt(EXTRA_KEY_FORMER_SCHOOL, item.formerSchoolCount);
        cvWrapper.extras.putInt(EXTRA_KEY_FORMER_COMPANY, item.formerCompanyCount);
        cvWrapper.isRencaiku = item.rencaiku > 0;
        cvWrapper.isInterpolate = item.act_type == 2;
        cvWrapper.interpolateEnable = item.interpolate_btn > 0;
        cvWrapper.hasInvited = item.has_act == 0;
        cvWrapper.hasInterpolated = item.has_act == 0;
        return cvWrapper;
    }

    /**
     * 来自候选人检索
     */
    public static CvWrapper fromSearch(CvSearchItem item) {
        // Salary is never set here, so it stays null for search rows; updated_at is copied without
        // conversion.
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = item.resume_id;
        cvWrapper.name = item.name;
        cvWrapper.city = item.address;
        cvWrapper.lastPosition = item.position_name;
        cvWrapper.lastCompany = item.corporation_name;
        cvWrapper.photo = item.photo;
        cvWrapper.gender = item.gender;
        cvWrapper.school = item.school_name;
        cvWrapper.degree = item.degree;
        cvWrapper.workExpYear = item.work_experience;
        cvWrapper.lastUpdate = item.updated_at;
        cvWrapper.isRencaiku = item.rencaiku > 0;
        cvWrapper.isInterpolate = item.act_type == 2;
        cvWrapper.interpolateEnable = item.interpolate_btn > 0;
        cvWrapper.hasInvited = item.has_act == 0;
        cvWrapper.hasInterpolated = item.has_act == 0;
        return cvWrapper;
    }


    /**
     * 来自人才库
     */
    public static CvWrapper fromInventory(InventoryCvItem item) {
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.resumeId = item.resume_id;
        cvWrapper.name = item.name;
        cvWrapper.city = item.address;
        cvWrapper.photo = item.photo;
        cvWrapper.gender = item.gender;
        cvWrapper.workExpYear = item.work_experience;
        cvWrapper.lastUpdate = item.last_updated_at_unix;
        cvWrapper.salary = TextFormatter.formatSalaryRange(item.basic_salary_from, item.basic_salary_to);
        cvWrapper.isRencaiku = item.rencaiku > 0;
        cvWrapper.updateType = item.updated_type_desc;
        cvWrapper.isInterpolate = item.act_type == 2;
        cvWrapper.interpolateEnable = item.interpolate_btn > 0;
        cvWrapper.hasInvited = item.has_act == 0;
        cvWrapper.hasInterpolated = item.has_act == 0;
        // Position and company come from the first workinfo entry when the list is non-null and
        // non-empty; otherwise they fall back to position_name and corporation_name.
        if (item.workinfo != null && item.workinfo.size() > 0) {
            WorkInfo info = item.workinfo.get(0);
            // Copied as is, so a null in the WorkInfo stays null, unlike the else branch, which
            // turns null into an empty string.
            cvWrapper.lastPosition = info.position;
            cvWrapper.lastCompany = info.company;
        } else {
            cvWrapper.lastPosition = item.position_name == null ? "" : item.position_name;
            cvWrapper.lastCompany = item.corporation_name == null ? "" : item.corporation_name;
        }
        // is_good above 0 stores true; read it back with getBoolean(EXTRA_KEY_IS_GOOD).
        cvWrapper.extras.putBoolean(EXTRA_KEY_IS_GOOD, item.is_good > 0);
        return cvWrapper;
    }


    /**
     * Makes a header row; every resume field stays at null or 0.
     */
    public static CvWrapper newLabel(String label) {
        CvWrapper cvWrapper = new CvWrapper(true);
        cvWrapper.label = label;
        return cvWrapper;
    }

    /**
     * Same as the one-argument form, but also records which recommended position the header
     * belongs to.
     */
    public static CvWrapper newLabel(String label, String recommendPositionId) {
        CvWrapper cvWrapper = new CvWrapper(true);
        cvWrapper.label = label;
        cvWrapper.recommendPositionId = recommendPositionId;
        return cvWrapper;
    }

    /**
     * A loading row is marked by isEmpty, not by a separate flag, and keeps the position id so it
     * can be matched to its section.
     */
    public static CvWrapper newLoading(String recommendPositionId) {
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.isEmpty = true;
        cvWrapper.recommendPositionId = recommendPositionId;
        return cvWrapper;
    }

    /**
     * A "more" row carries the position id whose list it extends.
     */
    public static CvWrapper newMoreItem(String recommendPositionId) {
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.recommendPositionId = recommendPositionId;
        cvWrapper.isMore = true;
        return cvWrapper;
    }

    /**
     * A divider sets only isDivider; every other field stays at its default.
     */
    public static CvWrapper newDivider() {
        CvWrapper cvWrapper = new CvWrapper(false);
        cvWrapper.isDivider = true;
        return cvWrapper;
    }
}
