/*
 * Supplies extra key and broadcast action strings that AppConstants inherits; the interface is
 * package-private while its fields are implicitly public static final constants.
 */
package com.obrodor.tob.activities;

interface BroadcastConstants {
    String COMPANY_ID_KEY           = "company_id";
    String COMPANY_NAME_KEY         = "company_name";
    String ACTION_CLICK_ALARM       = "com.obrodor.tob.ACTION_CLICK_ALARM";
    String ACTION_PUB_MICRO_POSITION_SUC
                                    = "com.obrodor.tob.PUB_MICRO_POSITION_SUC";
    String ACTION_NEI_TUI_SUC       = "com.obrodor.tob.NEI_TUI_SUC";
    String RECOMMEND_MATCH_POSITION_KEY
                                    = "recommend_match_position";

    String SHARE_IMAGE_URL_KEY      = "share_image_url";

    String HAS_HIGH_QUALITY_KEY     = "has_high_quality";
}
