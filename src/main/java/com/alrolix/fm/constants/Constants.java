/*
 * Shared constants: two distinct integer codes and a default filter string.
 */
package com.alrolix.fm.constants;

public class Constants {
	
	public static final int ENCRYPT = 1;
	public static final int DECRYPT = 2;
	
	public static final String CURR_FILTER = "";

}
