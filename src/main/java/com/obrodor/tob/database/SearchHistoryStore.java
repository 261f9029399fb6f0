/*
 * Saves CV searches to the history table and reads them back, going through the app's
 * ContentResolver so every write passes through the provider and notifies observers of the history
 * URI. buildContentValues and fromCursor are the two halves of the mapping between CvSearchParams
 * fields and columns, with boolean flags stored as 1 or 0. saveOrUpdate treats the keyword as the
 * row key: it queries by keyword and then either rewrites the matching rows or inserts a new one.
 * updateNewNum changes only the count column of rows with a given keyword.
 */
package com.obrodor.tob.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.tob.modules.cv.CvSearchParams;

public class SearchHistoryStore {
    /**
     * Reads the row the cursor currently points at, so the caller must have moved it to a row, and
     * the cursor must contain every column read here, as a null projection does. The _ID,
     * CREATE_TIME and UPDATE_TIME columns are not copied into the result.
     */
    public static CvSearchParams fromCursor(Cursor cursor) {
        CvSearchParams params = new CvSearchParams();
        params.keyword = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.KEYWORD));
        params.industry = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.INDUSTRY));
        params.feLocation = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.FE_LOCATION));
        params.showSrcAttr = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.SHOW_SRC_ATTR));
        params.edu = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.EDU));
        params.updatedAt = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.UPDATED_AT));
        params.workYear = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.WORKYEAR));
        params.gender = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.GENDER));
        params.age = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.AGE));
        params.hopeMoney = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.HOPE_MONEY));
        params.allFunctionTagAttr = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.ALL_FUNCTION_TAG_ATTR));
        params.currentStatus = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.CURRENT_STATUS));
        // Flags are read back with `> 0`, mirroring the 1/0 written by buildContentValues: a
        // stored 1 becomes true and a stored 0 becomes false.
        params.updatedAtDayDesc = cursor.getInt(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.UPDATE_AT_DAY_DESC)) > 0;
        params.edu211985 = cursor.getInt(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.EDU_211_985)) > 0;
        params.corpTradeIsTop = cursor.getInt(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.CORP_TRADE_ISTOP)) > 0;
        params.avgDutyMonth = cursor.getInt(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.AVG_DUTY_MONTH)) > 0;
        params.currentLocationAttr = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.CURRENT_LOCATION_ATTR));
        params.expectantLocationAttr = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.EXPECTANT_LOCATION_ATTR));
        params.registerLocationAttr = cursor.getString(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.REGISTER_LOCATION_ATTR));
        // The NEW_NUM count is returned in the offset field.
        params.offset = cursor.getInt(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.NEW_NUM));
        return params;
    }

    /**
     * Updates NEW_NUM on every row whose keyword equals the argument. If no row matches, nothing
     * is written and no row is created. UPDATE_TIME is not touched here.
     */
    public static void updateNewNum(String keyword, int num) {
        ContentValues values = new ContentValues();
        values.put(DatabaseContract.CvSearchHistoryColumns.NEW_NUM, num);
        AppContext.getContext().getContentResolver().update(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, values, DatabaseContract.CvSearchHistoryColumns.KEYWORD + "=?", new String[]{keyword});
    }

    public static void saveOrUpdate(CvSearchParams params) {
        // A null or empty keyword returns without any write, so every row written through this
        // method has a non-empty keyword.
        if (TextUtils.isEmpty(params.keyword))
            return;

        // The query selects all columns, but only the row count is used to choose between update
        // and insert.
        Cursor cursor = AppContext.getContext().getContentResolver().query(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, null, DatabaseContract.CvSearchHistoryColumns.KEYWORD + "=?", new String[]{params.keyword}, null);
        if (cursor != null) {
            // The cursor is closed in both branches before the write is issued.
            if (cursor.getCount() > 0) {
                cursor.close();
                updateItem(params);
            } else {
                cursor.close();
                insertItem(params);
            }
        } else {
            // A null cursor is treated the same as no match, so a new row is inserted.
            insertItem(params);
        }
    }

    public static void updateItem(CvSearchParams params) {
        // Rewrites every mapped column and UPDATE_TIME on all rows with this keyword. CREATE_TIME
        // and NEW_NUM are absent from the values, so both keep their stored values.
        ContentValues values = buildContentValues(params);
        AppContext.getContext().getContentResolver().update(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, values, DatabaseContract.CvSearchHistoryColumns.KEYWORD + "=?", new String[]{params.keyword});
    }

    public static void insertItem(CvSearchParams params) {
        // CREATE_TIME is added only on insert, which makes it the time the keyword was first
        // saved. NEW_NUM is not set here, so a new row leaves that column null.
        ContentValues values = buildContentValues(params);
        values.put(DatabaseContract.CvSearchHistoryColumns.CREATE_TIME, System.currentTimeMillis());
        AppContext.getContext().getContentResolver().insert(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, values);
    }

    public static void deleteAll() {
        // A null selection deletes every history row. The provider notifies observers only if at
        // least one row existed.
        AppContext.getContext().getContentResolver().delete(DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, null, null);
    }

    private static ContentValues buildContentValues(CvSearchParams params) {
        // UPDATE_TIME is stamped with the current time when the values are built, so both
        // insertItem and updateItem refresh it. Each boolean is written as an integer; for
        // example, edu211985 set to true stores 1.
        ContentValues values = new ContentValues();
        values.put(DatabaseContract.CvSearchHistoryColumns.KEYWORD, params.keyword);
        values.put(DatabaseContract.CvSearchHistoryColumns.INDUSTRY, params.industry);
        values.put(DatabaseContract.CvSearchHistoryColumns.FE_LOCATION, params.feLocation);
        values.put(DatabaseContract.CvSearchHistoryColumns.SHOW_SRC_ATTR, params.showSrcAttr);
        values.put(DatabaseContract.CvSearchHistoryColumns.EDU, params.edu);
        values.put(DatabaseContract.CvSearchHistoryColumns.UPDATED_AT, params.updatedAt);
        values.put(DatabaseContract.CvSearchHistoryColumns.WORKYEAR, params.workYear);
        values.put(DatabaseContract.CvSearchHistoryColumns.GENDER, params.gender);
        values.put(DatabaseContract.CvSearchHistoryColumns.AGE, params.age);
        values.put(DatabaseContract.CvSearchHistoryColumns.HOPE_MONEY, params.hopeMoney);
        values.put(DatabaseContract.CvSearchHistoryColumns.ALL_FUNCTION_TAG_ATTR, params.allFunctionTagAttr);
        values.put(DatabaseContract.CvSearchHistoryColumns.CURRENT_STATUS, params.currentStatus);
        values.put(DatabaseContract.CvSearchHistoryColumns.UPDATE_AT_DAY_DESC, params.updatedAtDayDesc ? 1 : 0);
        values.put(DatabaseContract.CvSearchHistoryColumns.EDU_211_985, params.edu211985 ? 1 : 0);
        values.put(DatabaseContract.CvSearchHistoryColumns.CORP_TRADE_ISTOP, params.corpTradeIsTop ? 1 : 0);
        values.put(DatabaseContract.CvSearchHistoryColumns.AVG_DUTY_MONTH, params.avgDutyMonth ? 1 : 0);
        values.put(DatabaseContract.CvSearchHistoryColumns.CURRENT_LOCATION_ATTR, params.currentLocationAttr);
        values.put(DatabaseContract.CvSearchHistoryColumns.EXPECTANT_LOCATION_ATTR, params.expectantLocationAttr);
        values.put(DatabaseContract.CvSearchHistoryColumns.REGISTER_LOCATION_ATTR, params.registerLocationAttr);
        values.put(DatabaseContract.CvSearchHistoryColumns.UPDATE_TIME, System.currentTimeMillis());
        return values;
    }
}
