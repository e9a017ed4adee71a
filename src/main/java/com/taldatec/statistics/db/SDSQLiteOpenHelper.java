package com.taldatec.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;

/**
 * An open helper whose database file lies in the given folder instead of the app's databases
 * folder; an empty path means the app's cache folder, where DBHelper.mDBPath points.
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

    public SDSQLiteOpenHelper(Context context, String path, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The folder and name are joined into one path that is handed to SQLiteOpenHelper as the
        // name. A null or empty path puts the file in the cache folder.
        super(context, new File(TextUtils.isEmpty(path) ? context.getCacheDir().getPath() : path, name).getPath(), factory, version);
    }
}
