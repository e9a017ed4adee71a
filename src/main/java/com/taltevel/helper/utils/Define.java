package com.taltevel.helper.utils;

/**
 * Names of the string resources that hold the launcher's target activities, kept as bytes.
 */
public class Define {
    /**
     * These arrays are public and mutable, so a write to one changes it for every reader.
     */
    public static final byte[] gameClassName = {103, 97, 109, 101, 95, 99, 108, 97, 115, 115, 95, 110, 97, 109, 101};
    public static final byte[] cmccEnterName = {99, 109, 99, 99, 95, 101, 110, 116, 101, 114, 95, 97, 99, 116, 105, 118, 105, 116, 121};
    public static final byte[] gameMainName = {103, 97, 109, 101, 95, 109, 97, 105, 110, 95, 97, 99, 116, 105, 118, 105, 116, 121};
}
