/*
 * Holds the app's game, app, channel and ad identifiers in a single process-wide instance. The
 * fields are read through getters, toString or toMap. toMap refills one shared map with all four
 * fields on each call.
 */
package com.taldatec.statistics.model;

import java.util.HashMap;
import java.util.Map;

public class LKAppInfo {
    private static LKAppInfo _instance = null;

    private String gameId = "";
    private String appId = "";
    private String channelId = "";
    private String lkAdId = "";

    /**
     * The same map is returned by every toMap call, so an earlier result changes when toMap runs
     * again.
     */
    private Map<String, String> appInfo = new HashMap<String, String>();

    private LKAppInfo() {
    }

    public static LKAppInfo getInstance() {
        if (_instance == null) {
            synchronized (LKAppInfo.class) {
                if (_instance == null) {
                    // Creation happens under the class lock, and the second null check prevents a
                    // second instance.
                    _instance = new LKAppInfo();
                }
            }
        }
        return _instance;
    }


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getLkAdId() {
        return lkAdId;
    }

    public void setLkAdId(String lkAdId) {
        this.lkAdId = lkAdId;
    }

    @Override
    public String toString() {
        // Prints all four identifiers, for logging.
        return "LKAppInfo [gameId=" + gameId + ", appId=" + appId
                + ", channelId=" + channelId + ", lkAdId=" + lkAdId
                + "]";
    }

    public Map<String, String> toMap() {
        // Clearing first removes any key a caller added to the shared map, so only the four
        // identifier keys remain.
        appInfo.clear();
        appInfo.put("gameId", gameId);
        appInfo.put("appId", appId);
        appInfo.put("channelId", channelId);
        appInfo.put("lkAdId", lkAdId);
        return appInfo;
    }
}
