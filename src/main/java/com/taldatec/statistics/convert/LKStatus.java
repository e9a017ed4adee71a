/*
 * Holds the string status codes that login and payment handlers forward.
 */
package com.taldatec.statistics.convert;

public class LKStatus {

	public static final String SUCCESS = "1";

	public static final String FAILED = "0";

	public static final String CANCEL = "2";

	public static boolean priorityCeche = true;
}
