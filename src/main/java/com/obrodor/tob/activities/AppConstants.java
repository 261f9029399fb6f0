/*
 * Central pool of string keys, broadcast action strings, numeric codes and small enums shared by
 * the activities package. AppConstants implements FragmentConstants and BroadcastConstants only to
 * inherit their fields, which are implicitly public static final, so code outside this package can
 * reach those package-private interfaces' constants through the AppConstants name. Nothing here
 * holds state or runs logic, and every String and int field is a compile-time constant whose value
 * Java copies into calling classes, so changing a value needs those classes rebuilt.
 */
package com.obrodor.tob.activities;

/**
 * Has no instance members and serves only as a holder; implementing the two interfaces merges
 * their constants into one namespace, and a field added here with the same name as an interface
 * field hides that field when referenced through AppConstants.
 */
public class AppConstants implements FragmentConstants, BroadcastConstants {
    /**
     * The flow names are plain lowercase words; compare them with equals, because a string built
     * at runtime is not the same object as these literals.
     */
    public static final String FLOW_INTERVIEW   = "interview";
    public static final String FLOW_FLOW        = "flow";
    /**
     * Key texts in this class follow one pattern: the lowercase constant name without its _KEY
     * suffix, so POSITION_ID_KEY is position_id. The single exception is ACCOUNT_BALANCE_KEY,
     * whose text is acount_balance, so refer to keys by constant rather than retyping their text.
     */
    public static final String POSITION_ID_KEY              = "position_id";
    public static final String FEEDBACK_ID_KEY              = "feedback_id";
    public static final String FEEDBACK_TYPE_KEY            = "feedback_type";

    public static final String FEEDBACK_ENTRANCE_KEY  = "feedback_entrance";
    public static final String RESUME_EMAIL_KEY             = "resume_email";
    public static final String RESUME_ID_KEY                = "resume_id";
    public static final String CANDIDATE_NAME_KEY           = "candidate_name";
    public static final String CANDIDATE_PHONE_KEY          = "candidate_phone";
    public static final String GENDER_KEY                   = "gender";
    public static final String POSITION_NAME_KEY            = "position_name";
    public static final String CONTACTS_INFO_KEY            = "contacts_info";

    /**
     * The writer and the reader of a value must use the same constant; matching is on exact text,
     * so a near miss such as share_Url is a different key.
     */
    public static final String TIPS_TYPE_KEY                = "tips_type";
    public static final String IS_FORCE_UPDATE_KEY          = "is_force_update";
    public static final String TIPS_CONTENT_KEY             = "tips_content";
    public static final String UPDATE_DOWNLOAD_URL_KEY      = "update_download_url";
    public static final String TYPE_KEY                     = "type";
    public static final String URL_KEY                      = "url";
    public static final String SHARE_TITLE_KEY              = "share_title";
    public static final String SHARE_CONTENT_KEY            = "share_content";
    public static final String SHARE_URL_KEY                = "share_url";

    public static final String CV_LIST_TYPE_KEY             = "cv_list_type";
    public static final String CV_LIST_NAME_KEY             = "cv_list_name";
    public static final String CV_LIST_TYPE_INT_KEY         = "cv_list_type_int";
    public static final String CV_FAVOR_STATE_KEY           = "cv_favor_state";

    /**
     * REQUEST_CODE_1 through REQUEST_CODE_14 run consecutively from 0xcc4d to 0xcc5a with no gaps
     * or repeats, all below 0x10000; a new code continuing after 0xcc5a keeps the set distinct.
     */
    public static final int    REQUEST_CODE_1               = 0xcc4d;

    public static final String CV_CERTIFICATE_LIST_KEY      = "cv_certificate_list";
    public static final String CV_GENERAL_INFO_TYPE_KEY     = "cv_general_info_type";

    //Intent actions
    public static final String ACTION_TIPS_DISMISS                   = "com.obrodor.tob.TIPS_DISMISS";
    /**
     * Receivers match actions on their exact text. Every action in this block and in both
     * interfaces shares the com.obrodor.tob prefix and must differ from all the others.
     */
    public static final String ACTION_UPDATE_INFO_GET                = "com.obrodor.tob.UPDATE_INFO_GET";
    /**
     * The text after com.obrodor.tob. is the constant name without ACTION_, for example
     * ARRANGE_INTERVIEW_SUCCESS; BroadcastConstants.ACTION_CLICK_ALARM is the one action whose
     * text keeps the ACTION_ word.
     */
    public static final String ACTION_ARRANGE_INTERVIEW_SUCCESS      = "com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS";
    public static final String ACTION_FORWARDING_REVIEW_SUCCESS      = "com.obrodor.tob.FORWARDING_REVIEW_SUCCESS";
    public static final String ACTION_RECEIVE_FEEDBACK_PUSH          = "com.obrodor.tob.RECEIVE_FEEDBACK_PUSH";
    public static final String ACTION_CV_FAVOR_STATE_CHANGED         = "com.obrodor.tob.CV_FAVOR_STATE_CHANGED";
    public static final String ACTION_CV_UNPROPER_SET                = "com.obrodor.tob.CV_UNPROPER_SET";
    public static final String ACTION_MODIFY_INTERVIEW_SUCCESS       = "com.obrodor.tob.MODIFY_INTERVIEW_SUCCESS";
    public static final String ACTION_CANCEL_INTERVIEW_SUCCESS       = "com.obrodor.tob.CANCEL_INTERVIEW_SUCCESS";
    public static final String ACTION_SAVE_OFFER_STATUS_SUCCESS      = "com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS";
    public static final String ACTION_UNREAD_MSG                     = "com.obrodor.tob.UNREAD_MSG";
    public static final String ACTION_YUE_TA_SUC                     = "com.obrodor.tob.YUE_TA_SUC";
    public static final String ACTION_GET_NAME_SUC                   = "com.obrodor.tob.GET_NAME_SUC";

    /**
     * The enums are separate types even where constant names repeat: OperationScope.FLOW,
     * ListMode.FLOW and FeedbackEntrance.FLOW never equal each other, so a value of one type
     * cannot stand in for another.
     */
    public enum OperationScope {
        FLOW, OTHER
    }

    public enum ListMode {
        FLOW, CV
    }

    /**
     * ordinal() follows declaration order, so inserting or reordering constants here shifts the
     * number of every later one.
     */
    public enum FeedbackEntrance {
        FLOW,
        CV,
        INTERVIEW_FEEDBACK,
        REVIEW_FEEDBACK,
        MODIFY_INTERVIEW
    }

    public enum InterviewStage {
        INTERVIEW,
        REVIEW
    }

    /**
     * The STR_CODE strings are text digits from 0 to 6 and must be compared with equals, not ==;
     * several lettered names repeat a value, e.g. STR_CODE_1, STR_CODE_1B, STR_CODE_1C and
     * STR_CODE_1D are all 1, so a received value cannot tell which name was meant.
     */
    public static final String          STR_CODE_2                      = "2";
    public static final String          STR_CODE_1                      = "1";
    public static final String          STR_CODE_0                      = "0";
    /**
     * OPTION_CODE_0 to OPTION_CODE_4 count 0 to 4; the B variants below reuse 3, 2 and 1, so
     * OPTION_CODE_3 and OPTION_CODE_3B cannot be two case labels in one switch, since Java rejects
     * duplicate labels.
     */
    public static final int             OPTION_CODE_0                   = 0;
    public static final int             OPTION_CODE_1                   = 1;
    public static final int             OPTION_CODE_2                   = 2;
    public static final int             OPTION_CODE_3                   = 3;
    public static final int             OPTION_CODE_4                   = 4;
    public static final int             OPTION_CODE_3B                  = 3;
    public static final int             OPTION_CODE_2B                  = 2;
    public static final int             OPTION_CODE_1B                  = 1;

    public static final String START_INTERVIEW_ENTRANCE_KEY            = "start_interview_entrance";
    public static final String START_REVIEW_ENTRANCE_KEY    = "start_review_entrance";
    public static final String INTERVIEW_DETAIL_KEY         = "interview_detail";
    public static final String OFFER_STATUS_ID_KEY          = "offer_status_id";
    public static final String OFFER_STATUS_REJECT_REASON_ID_KEY
                                        = "offer_status_reject_reason_id";
    public static final String CV_NAME_KEY                  = "cv_name";
    public static final String CV_SEARCH_PARAMS_KEY         = "cv_search_params";
    public static final String CV_SEARCH_KEYWORD_KEY        = "cv_search_keyword";
    public static final String CONTACTS_OPERATION_TYPE_KEY
                                        = "contacts_operation_type";
    public static final String CONTACTS_DATA_KEY            = "contacts_data";
    public static final String POS_OF_LIST_KEY              = "pos_of_list";
    public static final String EDIT_CONTACTS_DELETE_KEY     = "edit_contacts_delete";

    public static final String CITY_NAME_KEY                = "city_name";
    public static final String REQUEST_CODE_KEY             = "request_code";
    public static final String RESUME_PRICE_KEY             = "resume_price";
    public static final String ACCOUNT_BALANCE_KEY          = "acount_balance";
    public static final String ACCOUNT_GIFT_CARD_KEY        = "account_gift_card";
    public static final String POSITION_SELECT_ENTRANCE_KEY = "position_select_entrance";
    public static final String REQUEST_ID_KEY               = "request_id";
    public static final String BOOTY_CALLS_IS_LIST_KEY      = "booty_calls_is_list";
    public static final String EXTRA_NET_ASSOCIATE_ITEM_KEY = "extra_net_associate_item";
    public static final String CV_WORK_LIST_KEY             = "cv_work_list";
    public static final String CV_PROJECT_LIST_KEY          = "cv_project_list";
    public static final String CV_SKILL_LIST_KEY            = "cv_skill_list";
    public static final String CV_LANGUAGE_LIST_KEY         = "cv_language_list";
    public static final String CV_TRAINING_LIST_KEY         = "cv_training_list";
    /**
     * Placed apart from its neighbours, but 0xcc4e is exactly one above REQUEST_CODE_1 and
     * continues the same sequence.
     */
    public static final int    REQUEST_CODE_2               = 0xcc4e;
    public static final String STR_CODE_1B                  = "1";
    public static final String STR_CODE_3                   = "3";
    public static final String STR_CODE_2B                  = "2";
    public static final String STR_CODE_1C                  = "1";
    public static final String STR_CODE_2C                  = "2";
    public static final String STR_CODE_3B                  = "3";
    public static final String STR_CODE_4                   = "4";
    public static final String STR_CODE_5                   = "5";
    public static final String STR_CODE_6                   = "6";
    public static final String STR_CODE_1D                  = "1";
    public static final String STR_CODE_0B                  = "0";
    public static final String EDIT_MODE                    = "edit";
    public static final String ADD_MODE                     = "add";
    /**
     * MODE_CODE_0 to MODE_CODE_2 are 0, 1 and 2, and MODE_CODE_2B, MODE_CODE_1B and MODE_CODE_0B
     * repeat them in reverse order, the same shared-value situation as the OPTION and STR codes.
     */
    public static final int    MODE_CODE_0                  = 0;
    public static final int    MODE_CODE_1                  = 1;
    public static final int    MODE_CODE_2                  = 2;
    public static final int    MODE_CODE_2B                 = 2;
    public static final int    MODE_CODE_1B                 = 1;
    public static final int    MODE_CODE_0B                 = 0;
    /**
     * Computed in int arithmetic as 5 * 60 * 1000 = 300000 ms; the same int form overflows past
     * about 24.8 days of milliseconds, so a longer span needs a long operand as
     * DELAY_15_SECONDS_MS uses.
     */
    public static final int    TIMEOUT_5_MINUTES_MS         = 5 * 60 * 1000;
    public static final String PROTOCOL_URL             = "http://act.exampleco.example/630/views/subject/protocol.php";
    public static final int REQUEST_CODE_3              = 0xcc4f;
    public static final int REQUEST_CODE_4              = 0xcc50;
    public static final int REQUEST_CODE_5              = 0xcc51;
    public static final int REQUEST_CODE_6              = 0xcc52;
    public static final int REQUEST_CODE_7              = 0xcc53;
    public static final int REQUEST_CODE_8              = 0xcc54;
    public static final int REQUEST_CODE_9              = 0xcc55;
    public static final int REQUEST_CODE_10             = 0xcc56;
    public static final int REQUEST_CODE_11             = 0xcc57;
    public static final int REQUEST_CODE_12             = 0xcc58;
    public static final int REQUEST_CODE_13             = 0xcc59;
    public static final int REQUEST_CODE_14             = 0xcc5a;
    public static final int PAGE_SIZE_LIMIT             = 1000;

    public static final String ALARM_ENABLE_KEY         = "alarm_enable";
    public static final String IS_LOGIN_KEY             = "is_login";
    public static final String UID_KEY                  = "uid";
    public static final String ALARM_ADVANCE_TIME_KEY   = "alarm_advance_time";
    public static final String USER_ACCOUNT_KEY         = "user_account";
    public static final String UPDATE_INFO_KEY          = "update_info";
    public static final String PUSH_MSG_PACK_KEY        = "push_msg_pack";

    public static final String CV_READ_SET_KEY          = "cv_read_set";
    public static final String ZOOM_LEVEL_KEY           = "zoom_level";

    public static final String ROUND_ID_KEY             = "round_id";
    public static final String RECRUIT_ID_KEY           = "recruit_id";
}
