package com.garvotor.outsdk.util;

/**
 * Keys of the use statistics.
 */
public final class StatUtils {
	private StatUtils() {
	}

	/** The key counting clicks on a menu row ("menu_bank" for the bank cards row). */
	public static String getMenuStatKey(String menuCode) {
		return "menu_" + menuCode;
	}
}
