package com.qihoo.gamecenter.paysdk.plugin;

/**
 * Looks up the pay SDK's string table by id. The table's text is hidden and not in the tree, so a
 * lookup shows a visible token made from the id instead.
 */
public final class StringResolver {
	private StringResolver() {
	}

	public static String getString(int id) {
		return "[P" + id + "]";
	}
}
