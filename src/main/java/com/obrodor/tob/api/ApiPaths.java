/*
 * Holds the server endpoint strings for the app: one base URL, chosen from AppConfig.envKind when
 * the class initialises, and relative paths for the individual calls, each starting with a slash.
 * ApiPaths implements ExtraApiPaths and MapApiPaths, so it takes on their constants and callers
 * can name every path as ApiPaths.X. The path constants are compile-time constants. BASE_URL is
 * computed during class initialisation instead, so it depends on AppConfig being readable at that
 * moment.
 */
package com.obrodor.tob.api;

import com.obrodor.lib.AppConfig;

/**
 * Api地址
 */
public class ApiPaths implements ExtraApiPaths, MapApiPaths{

	/**
	 * These three URLs are string literals and so compile-time constants, which javac copies into
	 * the classes that use them. After changing one, recompile those users as well.
	 */
	public static final String BASE_URL_RELEASE = "https://app.recruit.example/api";
	public static final String BASE_URL_TESTING = "http://app.testing2.recruit.example/api";
	public static final String BASE_URL_DEV = "http://www.dev.recruit.example/api";
	// release, testing, dev; selected by AppConfig.envKind (ENV_KIND)
	private static final String[] BASE_URLS = { "https://app.recruit.example/api",
			"http://app.testing2.recruit.example/api", "http://www.dev.recruit.example/api" };
	/**
	 * BASE_URLS keeps its own copies of the three URLs above, so editing BASE_URL_RELEASE,
	 * BASE_URL_TESTING or BASE_URL_DEV does not change BASE_URL. AppConfig.envKind must be 0,
	 * 1 or 2. Any other value throws while the class initialises, and every later use of ApiPaths
	 * then fails too.
	 */
	public static final String BASE_URL = BASE_URLS[AppConfig.envKind];
	/**
	 * None of the paths carries a host, and none depends on envKind. BASE_URL has no trailing
	 * slash and each path begins with one, so the two can be joined without adding a separator.
	 * Like the base URL literals, these are copied into callers at compile time.
	 */
	public static final String LOGIN_PATH = "/app/login";
	public static final String VERSION_PATH = "/app/version";
	public static final String LOGOUT_PATH = "/app/logout";
	public static final String BUY_PATH = "/app/buy";
	public static final String DAY_ONCE_PATH = "/app/day_once";
	public static final String HISTORY_NEW_COUNT_PATH = "/app/historyNewCount";
	public static final String MAIN_RECOMMENDATION_PATH = "/app/getMainRecommendation";
	public static final String SAVE_PURPOSE_INVITE_PATH = "/app/savePurposeInvite";
	public static final String POSITION_INFO_PATH = "/app/getPositionInfo";
	public static final String MARK_MISMATCH_PATH = "/app/markMismatch";
	public static final String MATCH_LIST_PATH = "/app/getMatchList";
	public static final String POSITION_NAME_LIST_PATH = "/app/getPositionNameList";
	public static final String RECOMMENDATION_PATH = "/app/recommendation";
	public static final String DIR_DATA_LIST_PATH = "/app/dirdatalist";
	public static final String PUBLISH_POSITION_PATH = "/app/publishposition";
	public static final String SAVE_DEVICE_PATH = "/app/saveDevice";
	public static final String BOUND_LIST_PATH = "/app/boundlist";
	public static final String INTERVIEW_REMINDER_LIST_PATH = "/app/interviewReminderList";
	public static final String ISSUE_POSITION_LIST_PATH = "/app/issuePositionList";// 我的在招职位
	public static final String INTERVIEW_LIST_PATH = "/app/interviewList";//面试列表

	/* Position */
	public static final String POSITION_DETAIL_PATH = "/app/positionDetail";
	// Feedback Module
	public static final String FEEDBACK_LIST_PATH = "/app/feedbackList";
	public static final String FEEDBACK_DETAIL_PATH = "/app/feedbackDetail";
	// resume
	public static final String RESUME_MENU_PATH = "/app/resume_menu";
	/**
	 * Path segments mix snake_case and camelCase, so copy each string exactly as written and do
	 * not normalise its style.
	 */
	public static final String RESUME_LIST_BY_TYPE_PATH = "/app/get_resume_list_by_type";
	public static final String RESUME_DETAIL_PATH = "/app/resume_detail";
	// Resume operation:
	// mismatch
	public static final String DO_MISMATCH_PATH = "/app/doMismatch";
	// resume favor
	public static final String RESUME_FAVOR_PATH = "/app/resumeFavor";
	// interview reminder:
	// detail
	public static final String INTERVIEW_REMINDER_DETAIL_PATH = "/app/interviewReminderDetail";
	// Arrange Interview
	public static final String ARRANGE_INTERVIEW_PATH = "/app/arrangeInterview";
	// 面试详情
	public static final String INTERVIEW_DETAIL_PATH = "/app/interviewDetail";
	// unread message count
	public static final String UNREAD_MSG_PATH = "/app/get_unread_msg";
	// Cancel Interview
	public static final String CANCEL_INTERVIEW_PATH = "/app/cancelInterview";
	public static final String ENTER_OFFER_PROCESS_PATH = "/app/enterOfferProcess";
	// Save Offer Status
	public static final String SAVE_OFFER_STATUS_PATH = "/app/saveOfferStatus";
	// Account information
	public static final String ACCOUNT_INFO_PATH = "/app/getAccountInfo";
	public static final String SAVE_ACCOUNT_INFO_PATH = "/app/saveAccountInfo";
	public static final String SAVE_DEVICE_SETTINGS_PATH = "/app/saveDeviceSettings";
	// keySearch
	public static final String KEY_SEARCH_PATH = "/app/keySearch";
	public static final String CONTACT_LIST_PATH = "/app/getContactList";
	public static final String DELETE_CONTACT_PATH = "/app/deleteContact";
	public static final String SAVE_CONTACT_PATH = "/app/saveContact";
	/**
	 * This holds the same string as ExtraApiPaths.PURPOSE_INVITE_LIST_PATH, so both names give the
	 * same path through ApiPaths.
	 */
	public static final String PURPOSE_INVITE_RECORD_LIST_PATH = "/app/getPurposeInviteRecordList";
	public static final String CONTACT_BY_JD_PATH = "/app/getcontactbyjd";
	public static final String EMPLOYEE_BY_EMAIL_PATH = "/app/getemployeebyemail";
	// review
	public static final String RESUME_REVIEW_PATH = "/app/get_resume_review";
	// review
	public static final String RESUME_REVIEW_DETAIL_PATH = "/app/resume_review_detail";
	public static final String REVIEW_PATH = "/app/review";
	// app config
	public static final String APP_CONFIG_PATH = "/app/get_app_config";
	
	//Edit Employee Phone
	public static final String EDIT_EMPLOYEE_PHONE_PATH = "/app/editEmployeePhone";
}
