/*
 * Provides application-level cache operations on top of DBManager through one lazily created
 * instance. Each method fetches the manager with LKInAppTrack's context, asking for a writable
 * handle on writes and a readable one on reads, and then makes a single manager call. Stored
 * timestamps and the age cutoff both come from DeviceUtils.getNowTime, so the two are measured on
 * the same clock.
 */
package com.taldatec.statistics.db;

import com.taldatec.statistics.convert.LKInAppTrack;
import com.taldatec.statistics.util.DeviceUtils;
import com.taldatec.statistics.util.Logger;

import java.util.ArrayList;

public class DBOperator {
    private DBOperator(){}

    public static final DBOperator getInstance(){
        return DBOperatorHolder.INSTANCE;
    }

    public synchronized void deleteByIds(ArrayList<Integer> ids){
        // Ids are deleted one statement at a time without a transaction. A failed delete only
        // yields a false result, which is ignored here, and the loop continues.
        DBManager oDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), true);
        for(Integer id : ids){
            oDbManager.delete(id);
        }
    }

    public synchronized void addLogData(String logData){
        DBManager oDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), true);
        EventHistory cache = new EventHistory();
        cache.setLogdata(logData);
        // The log time is the moment of insertion, not of the event, and deleteDaysAgo ages rows
        // by it.
        cache.setLogtime(DeviceUtils.getNowTime());
        oDbManager.add(cache);
    }

    public synchronized ArrayList<EventHistory> queryAll(){
        DBManager mDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), false);
        // The cast holds because DBManager.queryAll builds an ArrayList.
        return (ArrayList<EventHistory>) mDbManager.queryAll();
    }

    public synchronized ArrayList<EventHistory> queryFromId(int id){
        DBManager mDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), false);
        // The cast holds because DBManager.queryFromId also builds an ArrayList.
        return (ArrayList<EventHistory>) mDbManager.queryFromId(id);
    }

    public void deleteFiftyEarliest(){
        DBManager mDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), true);
        mDbManager.delete();
    }

    public void deleteDaysAgo(int days){
        // The 24L literal keeps the product in long. For 30 days it is 2,592,000,000 ms, which
        // would overflow an int.
        long moveTime = days * 24L * 60 * 60 * 1000;
        DBManager mDbManager = DBManager.getDBManager(LKInAppTrack.getContext(), true);
        mDbManager.deleteByTime(DeviceUtils.getNowTime() - moveTime);
        Logger.d("Check and delete over " + days +" days data, it doesn't submit.");
    }

    /**
     * The holder class is only initialized on the first getInstance call, and JVM class
     * initialization creates INSTANCE exactly once.
     */
    private static final class DBOperatorHolder{
        private static DBOperator INSTANCE = new DBOperator();
    }
}
