package com.qihoo.gamecenter.sdk.plugin;

/**
 * Looks up the SDK's string table by id. The table's text is hidden and not in the tree, so a
 * lookup shows a visible token made from the id instead.
 */
public final class StringResources {
	private StringResources() {
	}

	public static String getString(int id) {
		return "[S" + id + "]";
	}
}
