/*
 * Declares the names, content URIs and CREATE TABLE statements for three SQLite tables.
 * DatabaseHelper runs the statements, the provider maps each URI path to a table name, and callers
 * build selections from the column constants. In each nested class the last segment of the content
 * URI equals the table name, so a rename has to be made in the URI, the table name and the
 * provider's matcher together. The `_ID` primary key column is inherited from BaseColumns.
 */
package com.obrodor.tob.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DatabaseContract {
    /**
     * Every CONTENT_URI below is built on this authority, and the provider registers its
     * UriMatcher paths under it, so the two must stay identical.
     */
    public static final String AUTHORITY = "com.obrodor.tob.provider";

    /**
     * Alarm rows, each holding a trigger time, an enabled flag, a message and several text ids,
     * plus a type code and an extra text value.
     */
    public static class AlarmColumns implements BaseColumns {
        /**
         * The "ALARMS" path is what the provider's matcher accepts, and it maps back to
         * TABLE_NAME.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ALARMS");
        public static final String TABLE_NAME = "ALARMS";
        public static final String REAL_TIME = "real_time";
        public static final String ENABLED = "enabled";
        public static final String MESSAGE = "message";
        public static final String ROUND_ID = "round_id";
        public static final String RECRUIT_ID = "recruit_id";
        public static final String ALARM_ID = "alarm_id";
        public static final String ALARM_TYPE = "alarm_type";
        public static final String ALARM_EXTRA = "alarm_extra";
        /**
         * IF NOT EXISTS lets the helper run this both on first creation and in its upgrade step
         * without failing on an existing table. Under SQLite's type-affinity rules the declared
         * type LONG gets numeric affinity, so millisecond times are stored as integers.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER PRIMARY KEY, " +
                        REAL_TIME + " LONG, " +
                        ENABLED + " INTEGER, " +
                        MESSAGE + " TEXT, " +
                        ROUND_ID + " TEXT, " +
                        RECRUIT_ID + " TEXT, " +
                        ALARM_ID + " TEXT, " +
                        ALARM_TYPE + " INTEGER, " +
                        ALARM_EXTRA + " TEXT" +
                        ");";
    }

    /**
     * One row per saved CV search. SearchHistoryStore maps these columns to and from
     * CvSearchParams fields and uses KEYWORD as the lookup key.
     */
    public static class CvSearchHistoryColumns implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/CV_SEARCH_HISTORY");
        public static final String TABLE_NAME = "CV_SEARCH_HISTORY";
        public static final String CREATE_TIME = "create_time";
        public static final String UPDATE_TIME = "update_time";
        public static final String KEYWORD = "keyword";
        public static final String INDUSTRY = "industry";
        public static final String FE_LOCATION = "fe_location";
        public static final String SHOW_SRC_ATTR = "show_src_attr";
        public static final String EDU = "edu";
        public static final String UPDATED_AT = "updated_at";
        public static final String WORKYEAR = "workyear";
        public static final String GENDER = "gender";
        public static final String AGE = "age";
        public static final String HOPE_MONEY = "hope_money";
        public static final String ALL_FUNCTION_TAG_ATTR = "all_function_tag_attr";
        public static final String CURRENT_STATUS = "current_status";
        /**
         * The four INTEGER columns from here to AVG_DUTY_MONTH hold boolean flags, written as 1 or
         * 0 by SearchHistoryStore.
         */
        public static final String UPDATE_AT_DAY_DESC = "update_at_day_desc";
        public static final String EDU_211_985 = "edu_211_985";
        public static final String CORP_TRADE_ISTOP = "corp_trade_istop";
        public static final String AVG_DUTY_MONTH = "avg_duty_month";
        public static final String CURRENT_LOCATION_ATTR = "current_location_attr";
        public static final String EXPECTANT_LOCATION_ATTR = "expectant_location_attr";
        public static final String REGISTER_LOCATION_ATTR = "register_location_attr";
        /**
         * An integer count kept per keyword. It is written only by SearchHistoryStore.updateNewNum
         * and read back into CvSearchParams.offset.
         */
        public static final String NEW_NUM = "new_num";
        /**
         * CREATE_TIME is set only when a row is inserted, while UPDATE_TIME is rewritten on every
         * insert or full update. Together they record when a search was first saved and when it
         * was last saved.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER PRIMARY KEY, " +
                        CREATE_TIME + " LONG, " +
                        UPDATE_TIME + " LONG, " +
                        KEYWORD + " TEXT, " +
                        INDUSTRY + " TEXT, " +
                        FE_LOCATION + " TEXT, " +
                        SHOW_SRC_ATTR + " TEXT, " +
                        EDU + " TEXT, " +
                        UPDATED_AT + " TEXT, " +
                        WORKYEAR + " TEXT, " +
                        GENDER + " TEXT, " +
                        AGE + " TEXT, " +
                        HOPE_MONEY + " TEXT, " +
                        ALL_FUNCTION_TAG_ATTR + " TEXT, " +
                        CURRENT_STATUS + " TEXT, " +
                        UPDATE_AT_DAY_DESC + " INTEGER, " +
                        EDU_211_985 + " INTEGER, " +
                        CORP_TRADE_ISTOP + " INTEGER, " +
                        AVG_DUTY_MONTH + " INTEGER, " +
                        CURRENT_LOCATION_ATTR + " TEXT, " +
                        EXPECTANT_LOCATION_ATTR + " TEXT, " +
                        REGISTER_LOCATION_ATTR + " TEXT, " +
                        NEW_NUM + " INTEGER);";
    }

    /**
     * A filter table with a text id, a display name and an integer type. Its rows are reached
     * through CONTENT_URI like the other tables.
     */
    public static class FilterColumns implements BaseColumns {
        public static final int CODE_FILTERS_DIR = 1;
        public static final int CODE_FILTERS_ID = 2;
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/FILTERS");
        public static final String TABLE_NAME = "FILTERS";
        public static final String FILTER_ID = "filter_id";
        public static final String FILTER_NAME = "filter_name";
        public static final String FILTER_TYPE = "filter_type";
        /**
         * Running this in both onCreate and the version 4 upgrade step is harmless because of IF
         * NOT EXISTS.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                        _ID + " INTEGER PRIMARY KEY, " +
                        FILTER_ID + " TEXT, " +
                        FILTER_NAME + " TEXT, " +
                        FILTER_TYPE + " INTEGER" +
                        ");";
    }
}
