/*
 * Holds one cache_events row as id, log text and time in milliseconds. Equality and hashing use
 * only the id, so rows with the same id but different text count as duplicates in sets and in list
 * removals. New instances keep id 0 until setId is called.
 */
package com.taldatec.statistics.db;

public class EventHistory {
    @Override
    public String toString() {
        return "EventHistory [id=" + id + ", logdata=" + logdata + ", logtime=" + logtime + "]";
    }

    private int id;
    private long logtime;
    private String logdata = "";

    public int getId() {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getLogdata() {
        return logdata;
    }

    public void setLogdata(String logdata) {
        this.logdata = logdata;
    }

    public long getLogtime() {
        return logtime;
    }

    public void setLogtime(long logtime) {
        this.logtime = logtime;
    }

    /**
     * Rows are equal when their ids are, also where a collection compares them.
     */
    @Override
    public boolean equals(Object eh){
        return eh instanceof EventHistory && this.getId() == ((EventHistory) eh).getId();
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with the id-only equals.
        return id;
    }
}
