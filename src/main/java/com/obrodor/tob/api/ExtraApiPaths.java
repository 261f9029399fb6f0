/*
 * Declares more endpoint paths for ApiPaths to take on by implementing this interface. Java makes
 * each interface field public, static and final on its own, so the modifiers written here change
 * nothing. Renaming or removing a constant here changes what ApiPaths.X resolves to.
 */
package com.obrodor.tob.api;

public interface ExtraApiPaths {

	public static final String GIFT_STATUS_PATH = "/app/get_gift_status";
	public static final String RECEIVE_GIFT_PATH = "/app/receiveGift";
	public static final String BOUND_PATH = "/app/bound";
	public static final String DO_POSITION_PATH = "/app/doPosition";
	public static final String DO_SYNC_POSITION_PATH = "/app/do_sync_position";
	public static final String SYNC_POSITION_LIST_PATH = "/app/syncpositionlist";
	public static final String FILTER_POSITION_LIST_PATH = "/app/getFilterPositionList";
	public static final String YUETA_POSITION_LIST_PATH = "/app/getYueTaPositionList";
	public static final String INTERPOLATE_BAR_LIST_PATH = "/app/getInterpolateBarList";
	/**
	 * Its value matches ApiPaths.PURPOSE_INVITE_RECORD_LIST_PATH. Constants that share a value
	 * under different names do not clash in ApiPaths.
	 */
	public static final String PURPOSE_INVITE_LIST_PATH = "/app/getPurposeInviteRecordList";
	public static final String CONTACTS_RECOMMEND_PATH = "/app/contactsRecommend";
	public static final String INTERPOLATE_POSITION_INFO_PATH = "/app/getInterpolatePositionInfo";
	public static final String INTERPOLATE_TEXT_PATH = "/app/getInterpolateText";
	public static final String REFRESH_POSITION_PATH = "/app/refreshPosition";
	public static final String SET_URGENT_POSITION_PATH = "/app/setUrgentPosition";
	public static final String TODAY_TASK_PATH = "/app/getTodayTask";
	public static final String SET_COMPANY_BI_TAG_PATH = "/app/setCompanyBiTag";
	public static final String IS_LAUNCH_INTERPOLATE_PATH = "/app/isLauchInterpolate";
	
}
