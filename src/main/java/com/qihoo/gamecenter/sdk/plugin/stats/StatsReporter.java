package com.qihoo.gamecenter.sdk.plugin.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's record of friends and invites, per game (app key): the friend ids, phones and Weibo
 * ids of the last friend list, and each invite sent (to a user id, a phone or a Weibo id).
 */
public final class StatsReporter {
	private static StatsReporter instance;
	private final SharedPreferences prefs;

	private StatsReporter(Context context) {
		prefs = context.getSharedPreferences("sdk_friend_stats", Context.MODE_PRIVATE);
	}

	public static synchronized StatsReporter getInstance(Context context) {
		if (instance == null)
			instance = new StatsReporter(context.getApplicationContext());
		return instance;
	}

	/** Keeps the friends of the game's last friend list. */
	public synchronized void updateContacts(List qIds, List phones, List weiboUids, String appKey) {
		prefs.edit().putString("qids_" + appKey, new JSONArray(qIds).toString())
				.putString("phones_" + appKey, new JSONArray(phones).toString())
				.putString("weibouids_" + appKey, new JSONArray(weiboUids).toString()).commit();
	}

	/** The phones of the game's last friend list. */
	public synchronized List<String> getPhones(String appKey) {
		List<String> phones = new ArrayList<String>();
		try {
			JSONArray list = new JSONArray(prefs.getString("phones_" + appKey, "[]"));
			for (int i = 0; i < list.length(); i++)
				phones.add(list.getString(i));
		} catch (JSONException e) {
			// none kept
		}
		return phones;
	}

	/** Records an invite that the server took. */
	public synchronized void report(String uid, String phone, String weiboUid, String count, String time, String appKey) {
		try {
			JSONArray invites = new JSONArray(prefs.getString("invites_" + appKey, "[]"));
			invites.put(new JSONObject().put("uid", uid).put("phone", phone).put("weibouid", weiboUid)
					.put("count", count).put("time", time));
			prefs.edit().putString("invites_" + appKey, invites.toString()).commit();
		} catch (JSONException e) {
			// keys are not null
		}
	}
}
