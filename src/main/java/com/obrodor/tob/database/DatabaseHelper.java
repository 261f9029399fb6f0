/*
 * Creates the app's SQLite database file and migrates it by running the statements from
 * DatabaseContract. A new database gets all three tables at once in onCreate, while an older file
 * is brought up to the current version by the independent steps in onUpgrade. Each statement is
 * passed to NBSSQLiteInstrumentation.execSQL when db is an SQLiteDatabase instance, and otherwise
 * to db.execSQL.
 */
package com.obrodor.tob.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ifchange_tob.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files. A new schema
     * step therefore needs its own `oldVersion < N` block there, and onCreate must still produce
     * the same final schema.
     */
    private static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DatabaseContract.AlarmColumns.CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.AlarmColumns.CREATE_TABLE_SQL);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DatabaseContract.CvSearchHistoryColumns.CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.CvSearchHistoryColumns.CREATE_TABLE_SQL);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DatabaseContract.FilterColumns.CREATE_TABLE_SQL);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.FilterColumns.CREATE_TABLE_SQL);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DatabaseContract.CvSearchHistoryColumns.CREATE_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.CvSearchHistoryColumns.CREATE_TABLE_SQL);
            }
        }
        // The version 3 step drops and recreates the alarm table, so any alarm rows stored before
        // the upgrade are lost. This gives the table the current column set without altering it
        // column by column.
        if (oldVersion < 3) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("DROP TABLE IF EXISTS " + DatabaseContract.AlarmColumns.TABLE_NAME);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DatabaseContract.AlarmColumns.TABLE_NAME);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DatabaseContract.AlarmColumns.CREATE_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.AlarmColumns.CREATE_TABLE_SQL);
            }
        }
        if (oldVersion < 4) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(DatabaseContract.FilterColumns.CREATE_TABLE_SQL);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, DatabaseContract.FilterColumns.CREATE_TABLE_SQL);
            }
        }
    }
}
