/*
 * Package-private interface of int codes, flag letters, key strings, fragment tags, action strings
 * and one delay, all inherited by AppConstants. The ints come in small runs that restart at 0 or
 * 1, so one number recurs across groups and a code means something only within the group its
 * reader expects.
 */
package com.obrodor.tob.activities;

interface FragmentConstants {

    /**
     * INT_CODE_1 to INT_CODE_4 run 0 to 3; INT_CODE_5 and INT_CODE_6 are both 0, so they cannot be
     * told apart or used as separate case labels in one switch.
     */
    int    INT_CODE_1               = 0;
    int    INT_CODE_2               = 1;
    int    INT_CODE_3               = 2;
    int    INT_CODE_4               = 3;
    String BOUNDED_LIST_KEY         = "bounded_list";
    /**
     * Single-letter flags compared as exact text; FLAG_Y equals the Y literal that
     * DisplayUtils.formatPeriod checks for stillWork.
     */
    String FLAG_N                   = "N";
    String FLAG_Y                   = "Y";
    String FLAG_G                   = "G";
    String FLAG_E                   = "E";
    int    INT_CODE_5               = 0;
    int    INT_CODE_6               = 0;
    int    INT_CODE_7               = 1;
    int    INT_CODE_8               = 2;

    int    INT_CODE_9               = 1;
    int    INT_CODE_10              = 2;
    int    INT_CODE_11              = 3;
    int    INT_CODE_12              = 4;
    int    INT_CODE_13              = 5;

    int    INT_CODE_14              = 1;
    int    INT_CODE_15              = 2;
    int    INT_CODE_16              = 3;
    int    INT_CODE_17              = 4;

    /**
     * This run is not contiguous: 1 to 4, then 11 to 13, 20, 0, 10, and INT_CODE_28 repeats the
     * value 1 of INT_CODE_18.
     */
    int    INT_CODE_18              = 1;
    int    INT_CODE_19              = 2;
    int    INT_CODE_20              = 3;
    int    INT_CODE_21              = 4;
    int    INT_CODE_22              = 11;
    int    INT_CODE_23              = 12;
    int    INT_CODE_24              = 13;
    int    INT_CODE_25              = 20;
    int    INT_CODE_26              = 0;
    int    INT_CODE_27              = 10;
    int    INT_CODE_28              = 1;

    int    INT_CODE_29              = 0;
    int    INT_CODE_30              = 1;

    String GIFT_MISSION_LIST_KEY    = "gift_mission_list";
    String REWARD_DESC_KEY          = "reward_desc";
    String IS_LAUNCH_INTERPOLATE_RESULT_KEY
                                    = "is_launch_interpolate_result";
    String CONTACT_RECOMMEND_ITEM_KEY
                                    = "contact_recommend_item";
    String CONTACT_RECOMMEND_ITEM_LIST_KEY
                                    = "contact_recommend_item_list";
    String ALL_COMPANY_INFO_KEY     = "all_company_info";
    String POS_A_KEY                = "pos_a";
    String POS_B_KEY                = "pos_b";
    String COUPON_LIST_KEY          = "coupon_list";
    String HAS_MODIFY_INTERVIEW_INFO_KEY
                                    = "has_modify_interview_info";
    int    INT_CODE_31              = 0;
    int    INT_CODE_32              = 1;

    /**
     * Each fragment tag text is the lowercase constant name, so every tag here is distinct.
     */
    String FRAGMENT_TAG_INTERPERSONAL_PUSH_TIP_DIALOG
                                    = "fragment_tag_interpersonal_push_tip_dialog";
    String FRAGMENT_TAG_PURCHASE_DIALOG
                                    = "fragment_tag_purchase_dialog";
    /**
     * Action text is com.obrodor.tob. plus the name without ACTION_, the same scheme as the
     * AppConstants actions.
     */
    String ACTION_ASSOCIATE_POSTS_SUC
                                    = "com.obrodor.tob.ASSOCIATE_POSTS_SUC";
    int    INT_CODE_33              = 0;
    int    INT_CODE_34              = 1;
    int    INT_CODE_35              = 2;

    String ACTION_SET_COMPANY_BI_TAG_START
                                    = "com.obrodor.tob.SET_COMPANY_BI_TAG_START";
    String ACTION_SET_COMPANY_BI_TAG_SUC
                                    = "com.obrodor.tob.SET_COMPANY_BI_TAG_SUC";
    String ACTION_RECEIVE_GIFT_CARD_SUC
                                    = "com.obrodor.tob.RECEIVE_GIFT_CARD_SUC";
    String FRAGMENT_TAG_REFRESH_POSTS_DIALOG
                                    = "fragment_tag_refresh_posts_dialog";
    int    INT_CODE_36              = 0;
    int    INT_CODE_37              = 1;

    /**
     * The L suffix makes the product a long: 15 * 1000 = 15000 ms.
     */
    long   DELAY_15_SECONDS_MS      = 15L * 1000;
    int    INT_CODE_38              = 2;

    String FRAGMENT_TAG_GIFT_CARD_MISSION_DESC_DIALOG
                                    = "fragment_tag_gift_card_mission_desc_dialog";
    String FRAGMENT_TAG_INTERPERSONAL_PUSH_SHORT_BALANCE_TIP_DIALOG
                                    = "fragment_tag_interpersonal_push_short_balance_tip_dialog";
    int    INT_CODE_39              = 1;
    String FRAGMENT_TAG_ENTERPRISE_PORTRAIT_WEBVIEW_FRAGMENT
                                    = "fragment_tag_enterprise_portrait_webview_fragment";
}
