/*
 * Exposes the SDK version as a single public string constant.
 */
package com.taldatec.statistics.convert;

/**
 * sdk 版本
 */

public class LKBuild {
    public static final String VERSION="1.3.7";
}
