/*
 * Each getter resolves a name of one resource type through getIdentifier in the context's own
 * package, looked up at run time.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;

/**
 * Finds the host app's Android resources of the friend-list screens by name.
 */
public final class ResourceHelper {
	private ResourceHelper() {
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists, so a missing name
		// yields 0 rather than an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
