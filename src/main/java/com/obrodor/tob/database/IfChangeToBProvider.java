/*
 * Exposes the three tables through a ContentProvider. A static UriMatcher turns each table path
 * under DatabaseContract.AUTHORITY into a code, and each CRUD method turns that code into a table
 * name and runs the operation on the database from the shared DatabaseHelper. Writes that change
 * rows call notifyChange on the request URI, and query cursors register for notification on the
 * URI they were queried with, so observers see changes made through the same URI. applyBatch runs
 * a whole batch inside one transaction. UriMatcher matches whole paths, so only the three bare
 * table paths are accepted; any other URI, including one with a row id appended, throws
 * UnsupportedOperationException.
 */
package com.obrodor.tob.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

public class IfChangeToBProvider extends ContentProvider {
    /**
     * The root code is NO_MATCH, so an unregistered URI yields -1 and falls into each method's
     * default branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CODE_ALARMS = 1;
    private static final int CODE_CV_SEARCH_HISTORY = 2;
    private static final int CODE_FILTERS = 3;
    /**
     * Assigned in onCreate and used by every other method.
     */
    private DatabaseHelper databaseHelper;

    static {
        URI_MATCHER.addURI(DatabaseContract.AUTHORITY, "ALARMS", CODE_ALARMS);
        URI_MATCHER.addURI(DatabaseContract.AUTHORITY, "CV_SEARCH_HISTORY", CODE_CV_SEARCH_HISTORY);
        URI_MATCHER.addURI(DatabaseContract.AUTHORITY, "FILTERS", CODE_FILTERS);
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database. The file is opened, and created or
        // upgraded if needed, on the first getReadableDatabase or getWritableDatabase call.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        Cursor cursor;

        switch (URI_MATCHER.match(uri)) {
            case CODE_ALARMS:
                qb.setTables(DatabaseContract.AlarmColumns.TABLE_NAME);
                break;
            case CODE_CV_SEARCH_HISTORY:
                qb.setTables(DatabaseContract.CvSearchHistoryColumns.TABLE_NAME);
                break;
            case CODE_FILTERS:
                qb.setTables(DatabaseContract.FilterColumns.TABLE_NAME);
                break;
            default:
                throw new UnsupportedOperationException("unknow uri: " + uri.toString());
        }
        String limit = uri.getQueryParameter("limit");
        if (!TextUtils.isEmpty(limit))
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder, limit);
        else
            cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null) {
            // Registering the cursor on the request URI means notifyChange calls from insert,
            // update or delete on the same URI reach observers of this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (URI_MATCHER.match(uri)) {
            case CODE_ALARMS: {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase)) {
                    id = db.insert(DatabaseContract.AlarmColumns.TABLE_NAME, null, values);
                } else {
                    id = NBSSQLiteInstrumentation.insert(db, DatabaseContract.AlarmColumns.TABLE_NAME, null, values);
                }
            }
            break;
            case CODE_CV_SEARCH_HISTORY: {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase)) {
                    id = db.insert(DatabaseContract.CvSearchHistoryColumns.TABLE_NAME, null, values);
                } else {
                    id = NBSSQLiteInstrumentation.insert(db, DatabaseContract.CvSearchHistoryColumns.TABLE_NAME, null, values);
                }
            }
            break;
            case CODE_FILTERS:
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                if (!(db instanceof SQLiteDatabase)) {
                    id = db.insert(DatabaseContract.FilterColumns.TABLE_NAME, null, values);
                } else {
                    id = NBSSQLiteInstrumentation.insert(db, DatabaseContract.FilterColumns.TABLE_NAME, null, values);
                }
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        Uri u = null;
        // On failure (-1) no notification is sent and null is returned. A successful insert
        // returns the table URI with the id appended, for example `.../ALARMS/7`.
        if (id > 0) {
            getContext().getContentResolver().notifyChange(uri, null, false);
            u = ContentUris.withAppendedId(uri, id);
        }
        return u;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        switch (URI_MATCHER.match(uri)) {
            case CODE_ALARMS:
                table = DatabaseContract.AlarmColumns.TABLE_NAME;
                break;
            case CODE_CV_SEARCH_HISTORY:
                table = DatabaseContract.CvSearchHistoryColumns.TABLE_NAME;
                break;
            case CODE_FILTERS:
                table = DatabaseContract.FilterColumns.TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int i;
        if (!(db instanceof SQLiteDatabase)) {
            i = db.delete(table, selection, selectionArgs);
        } else {
            i = NBSSQLiteInstrumentation.delete(db, table, selection, selectionArgs);
        }

        // Observers are notified only when at least one row was removed, so a delete that matches
        // nothing stays silent.
        if (i > 0)
            getContext().getContentResolver().notifyChange(uri, null, false);
        return i;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The writable database is opened before the URI is checked, so an unknown URI still opens
        // it before the exception is thrown.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String table;
        switch (URI_MATCHER.match(uri)) {
            case CODE_ALARMS:
                table = DatabaseContract.AlarmColumns.TABLE_NAME;
                break;
            case CODE_CV_SEARCH_HISTORY:
                table = DatabaseContract.CvSearchHistoryColumns.TABLE_NAME;
                break;
            case CODE_FILTERS:
                table = DatabaseContract.FilterColumns.TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        int i;
        if (!(db instanceof SQLiteDatabase)) {
            i = db.update(table, values, selection, selectionArgs);
        } else {
            i = NBSSQLiteInstrumentation.update(db, table, values, selection, selectionArgs);
        }
        if (i > 0)
            getContext().getContentResolver().notifyChange(uri, null, false);
        return i;
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Notify each distinct URI once per consecutive run of operations
            Uri lastChangeUri = null;
            // This loop sits in the finally block, so it runs whether the batch committed or
            // rolled back. Only adjacent repeats are collapsed: operations on A, A, B, A notify A,
            // then B, then A again.
            for (ContentProviderOperation operation : operations) {
                if (!operation.getUri().equals(lastChangeUri)) {
                    lastChangeUri = operation.getUri();
                    getContext().getContentResolver().notifyChange(operation.getUri(), null);
                }
            }
        }
        return results;
    }
}
