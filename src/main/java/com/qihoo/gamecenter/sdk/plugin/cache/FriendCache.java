package com.qihoo.gamecenter.sdk.plugin.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The friend list last fetched for each user, with the server's "lasttime" stamp of it: a fetch
 * sends the stamp, and the server answers "no refresh" while the list is unchanged.
 */
public final class FriendCache {
	private static final String PREFS = "sdk_friend_cache";

	private FriendCache() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getData(Context context, String qid) {
		return prefs(context).getString("data_" + qid, null);
	}

	public static void setData(Context context, String qid, String data) {
		prefs(context).edit().putString("data_" + qid, data).commit();
	}

	public static String getLastTime(Context context, String qid) {
		return prefs(context).getString("lasttime_" + qid, "0");
	}

	public static void setLastTime(Context context, String qid, String lastTime) {
		prefs(context).edit().putString("lasttime_" + qid, lastTime).commit();
	}
}
