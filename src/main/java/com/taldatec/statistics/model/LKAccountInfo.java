/*
 * Holds the account fields in a single process-wide instance and exposes them as a string map.
 * Setters overwrite fields in place, and toMap copies the current values into one reused map.
 * Callers share both the fields and the map, so a set from one place shows in every later toMap.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;
import java.util.Map;

public class LKAccountInfo {
    private static LKAccountInfo _instance = null;

    private String passportId = "";
    private String passportName = "";
    private String passportType = "";
    /**
     * The balance is kept as text, starting at "0" until a setter replaces it.
     */
    private String passportBalance = "0";

    /**
     * toMap returns this same map on each call, so a map a caller kept is cleared and refilled by
     * the next call.
     */
    private Map<String, String> accountInfo = new HashMap<String, String>();

    private LKAccountInfo() {
    }

    public static LKAccountInfo getInstance() {
        if (_instance == null) {
            synchronized (LKAccountInfo.class) {
                if (_instance == null) {
                    // The check inside the lock stops two threads that both saw null from each
                    // building an instance.
                    _instance = new LKAccountInfo();
                }
            }
        }
        return _instance;
    }


    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getPassportName() {
        return passportName;
    }

    public void setPassportName(String passportName) {
        this.passportName = passportName;
    }

    public String getPassportType() {
        return passportType;
    }

    public void setPassportType(String passportType) {
        this.passportType = passportType;
    }

    public String getPassportBalance() {
        return passportBalance;
    }

    public void setPassportBalance(String passportBalance) {
        this.passportBalance = passportBalance;
    }

    public Map<String, String> toMap() {
        // Clearing first leaves exactly the four account keys in the map. Null values passed to
        // setters are stored as null, which HashMap allows.
        accountInfo.clear();
        accountInfo.put("passportId", passportId);
        accountInfo.put("passportName", passportName);
        accountInfo.put("passportType", passportType);
        accountInfo.put("passportBalance", passportBalance);
        return accountInfo;
    }
}
