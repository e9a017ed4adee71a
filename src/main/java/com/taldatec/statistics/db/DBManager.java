/*
 * Stores, queries and deletes cached event rows in cache_events. A single DBManager owns the
 * helper, and one static handle is shared by all callers. Every getDBManager call resets that
 * handle to a writable or readable database, and every other method works on whichever handle the
 * last call set. A caller must therefore call getDBManager before any instance method.
 */
package com.taldatec.statistics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static SQLiteDatabase db;
    private static DBHelper helper;
    private static DBManager _instance = null;

    private DBManager(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * The context is only used when the first instance is built; later calls ignore it.
     */
    public static synchronized DBManager getDBManager(Context context, boolean WriteAble) {
        if (_instance == null) {
            synchronized (DBManager.class) {
                if (_instance == null) {
                    _instance = new DBManager(context);
                }
            }
        }

        // This runs on every call, so a read request can swap the handle under a thread that asked
        // for a writable one.
        if (WriteAble) {
            db = helper.getWritableDatabase();
        } else {
            db = helper.getReadableDatabase();
        }

        return _instance;
    }

    /**
     * All inserts share one transaction. If any insert throws, endTransaction runs without
     * setTransactionSuccessful, so no row from the batch is kept and the exception reaches the
     * caller. The null first value lets AUTOINCREMENT pick the id, and the values must follow the
     * column order id, logdata, logtime.
     */
    public void add(List<EventHistory> caches) {
        db.beginTransaction();
        try {
            for (EventHistory cache : caches) {
                db.execSQL("INSERT INTO cache_events VALUES(null, ?, ?)", new Object[]{cache.getLogdata(), cache.getLogtime()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void add(final EventHistory cache) {
        db.beginTransaction();
        try {
            // A SQLException is printed and swallowed, so the row is rolled back and the caller
            // gets no signal.
            db.execSQL("INSERT INTO cache_events(logdata,logtime)VALUES(?, ?)", new Object[]{cache.getLogdata(), cache.getLogtime()});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized boolean delete(final int id) {
        // Returns false only when execSQL throws, so deleting an id that does not exist still
        // returns true.
        boolean result = true;
        try{
            db.execSQL("DELETE FROM " + DBHelper.TABLE_NAME + " WHERE ID=?", new Object[]{id});
        }catch(Exception e){
            result = false;
            e.printStackTrace();
        }

        return result;
    }


    public void delete() {
        // Removes at most the 50 rows with the smallest logtime. A table with fewer rows is
        // emptied, and an empty table is left unchanged.
        db.execSQL("DELETE FROM cache_events WHERE id IN (SELECT id FROM cache_events ORDER BY logtime ASC LIMIT 50)");
    }
    public void deleteByTime(long time){
        // The comparison is strict. With time 1000, a row at 999 is removed and a row at 1000 is
        // kept.
        db.execSQL("DELETE FROM cache_events WHERE logtime < " + time);
    }

    public List<EventHistory> queryAll() {
        List<EventHistory> caches = new ArrayList<EventHistory>();
        // Reuses queryTheCursor and closes the cursor here after copying each row.
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            EventHistory cache = new EventHistory();
            cache.setId(c.getInt(c.getColumnIndex("id")));
            cache.setLogdata(c.getString(c.getColumnIndex("logdata")));
            cache.setLogtime(c.getLong(c.getColumnIndex("logtime")));
            caches.add(cache);
        }
        c.close();
        return caches;
    }

    public List<EventHistory> queryEarliest(int num) {
        List<EventHistory> caches = new ArrayList<EventHistory>();
        // Returns up to num rows, oldest logtime first.
        Cursor c = db.rawQuery("SELECT * FROM cache_events ORDER BY logtime ASC LIMIT " + num, null);
        while (c.moveToNext()) {
            EventHistory cache = new EventHistory();
            cache.setId(c.getInt(c.getColumnIndex("id")));
            cache.setLogdata(c.getString(c.getColumnIndex("logdata")));
            cache.setLogtime(c.getLong(c.getColumnIndex("logtime")));
            caches.add(cache);
        }
        c.close();
        return caches;
    }

    public List<EventHistory> queryFromId(int id) {
        List<EventHistory> caches = new ArrayList<EventHistory>();
        // Only ids strictly greater than the argument are returned. Passing the largest id already
        // handled fetches just the newer rows.
        Cursor c = db.rawQuery("SELECT * FROM cache_events WHERE id > " + id , null);
        while (c.moveToNext()) {
            EventHistory cache = new EventHistory();
            cache.setId(c.getInt(c.getColumnIndex("id")));
            cache.setLogdata(c.getString(c.getColumnIndex("logdata")));
            cache.setLogtime(c.getLong(c.getColumnIndex("logtime")));
            caches.add(cache);
        }
        c.close();
        return caches;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public synchronized Cursor queryTheCursor() {
        Cursor c = db.rawQuery("SELECT * FROM cache_events", null);
        return c;
    }

    public static synchronized void closeDB() {
        // Closes only the shared handle; the instance and its helper remain.
        if (db != null) db.close();
    }
}
