package com.taltevel.helper.utils;

/**
 * Account and role data shared across the SDK: login fills the channel fields, and the
 * create-role, enter-game and update-level calls fill the role fields that submitdata sends.
 */
public class User {
    /**
     * These are static fields with no locking. An empty string or 0 means the value has not been
     * set yet. Values stay until they are assigned again.
     */
    public static String gameId = "";
    public static String channelVersion = "";
    public static String channelId = "";
    public static String channelUserId = "";
    public static String serverId = "";
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";
    public static int roleLevel = 0;
    public static long createRoleTime = 0;
}
