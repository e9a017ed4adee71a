/*
 * Callers fill the logout values through the setters on the one shared instance, then call toMap.
 * toMap copies all five values into one map: three keys come from LKInParamName constants and two
 * are literal names.
 */
package com.taldatec.statistics.model;

import com.taldatec.statistics.convert.LKInParamName;

import java.util.HashMap;
import java.util.Map;

/**
 * A lazily created singleton holding what the logout event carries besides the account and role:
 * the login and logout times and the game's money and experience. Every field starts as an empty
 * string.
 */
public class LKLogoutExtInfo {
    private static LKLogoutExtInfo _instance = null;

    private String loginTime = "";
    private String logoutTime = "";
    private String money1 = "";
    private String money2 = "";
    private String experience = "";

    private Map<String, String> logoutExtInfo = new HashMap<String, String>();

    private LKLogoutExtInfo() {
    }

    public static LKLogoutExtInfo getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (_instance == null) {
            synchronized (LKLogoutExtInfo.class) {
                if (_instance == null) {
                    _instance = new LKLogoutExtInfo();
                }
            }
        }
        return _instance;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public void setMoney1(String money1) {
        this.money1 = money1;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public Map<String, String> toMap() {
        // Each call returns the same map object, so a result a caller still holds is rewritten by
        // the next toMap. A null passed to a setter is stored in the map as a null value.
        logoutExtInfo.clear();
        logoutExtInfo.put("loginTime", loginTime);
        logoutExtInfo.put("logoutTime", logoutTime);
        logoutExtInfo.put(LKInParamName.money1, money1);
        logoutExtInfo.put(LKInParamName.money2, money2);
        logoutExtInfo.put(LKInParamName.experience, experience);
        return logoutExtInfo;
    }
}
