/*
 * Three channel-name codes, kept as public string constants.
 */
package com.lk.helper;

public class ChannelNameType {
	
	public static final String QH = "qh";
	
	public static final String WDJ = "wdj";
	
	public static final String UC  = "uc";

}
