/*
 * Defines the SQLite schema for the event cache. The helper is built with the database name from
 * LKInAppTrack and version 1, and its onCreate makes the single cache_events table.
 */
package com.taldatec.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taldatec.statistics.convert.LKInAppTrack;

public class DBHelper extends SDSQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    public static String mDBPath = "";
    public static final String TABLE_NAME = "cache_events";

    public DBHelper(Context context) {
        super(context, "", LKInAppTrack.getDataBaseName(), null, DATABASE_VERSION);
        // Records the cache directory plus the database name as a string, for other classes to
        // read through the static field.
        mDBPath = context.getCacheDir() + "/" + LKInAppTrack.getDataBaseName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT id gives each row the key that DBManager uses to delete rows and to
        // page through them. The logdata column rejects null.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "logdata TEXT NOT NULL, " + "logtime LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
