/*
 * Declares a further set of endpoint paths for ApiPaths to take on. Like ExtraApiPaths, it has no
 * methods, and each field is a compile-time String constant.
 */
package com.obrodor.tob.api;

/**
 * Package-private. Code outside com.obrodor.tob.api cannot name this interface and reaches these
 * constants only through ApiPaths, which implements it.
 */
interface MapApiPaths {

	/**
	 * A name declared both here and in ExtraApiPaths, but not in ApiPaths itself, makes
	 * ApiPaths.NAME ambiguous, which fails to compile wherever it is used.
	 */
	public static final String ARCHIVE_FUNCTION_LIST_PATH = "/app/getArchiveFunctionList";
	public static final String ARCHIVE_OVERVIEW_LIST_PATH = "/app/getArchiveOverivewList";
	public static final String MAP_FUNCTION_LIST_PATH = "/app/mapgetfunctionlist";
	public static final String INDEX_PATH = "/app/index";
	public static final String MAP_RESUME_LIST_PATH = "/app/getMapResumeList";
	public static final String COMPANY_MAP_LIST_PATH = "/app/getCompanyMapList";
	public static final String RELATION_GROUP_PATH = "/app/getRelationGroup";
	public static final String INTERPOLATE_ALL_RELATION_RESUME_LIST_PATH = "/app/getInterpolateAllRelationResumeList";
	public static final String INTERPOLATE_POSITION_LIST_PATH = "/app/interpolatePositionList";
	public static final String RESUME_INTERVIEW_RECORD_PATH = "/app/getResumeInterviewRecord";
	public static final String ALL_INTERVIEW_RECORD_PATH = "/app/getAllInterviewRecord";
	public static final String WEIXIN_URL_PATH = "/app/getWeixinUrl";
	
}
