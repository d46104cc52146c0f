package com.qihoo.gamecenter.sdk.plugin.account2;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of people to invite that the last run built, per player and game, for five minutes:
 * a run in that time answers from it without dialogs.
 */
final class InviteListCache {
	static final long LIFE_MS = 5 * 60 * 1000L;
	private final Map<String, JSONObject> lists = new HashMap<String, JSONObject>();
	private final Map<String, Long> times = new HashMap<String, Long>();

	synchronized boolean hasCache(String appKey) {
		Long time = times.get(DeviceUtils.getQid() + " " + appKey);
		return time != null && System.currentTimeMillis() - time < LIFE_MS;
	}

	synchronized void save(String userId, String appKey, JSONObject data) {
		lists.put(userId + " " + appKey, data);
		times.put(userId + " " + appKey, System.currentTimeMillis());
	}

	/** The kept list, only the people whose nick holds nickLike when one is given. */
	synchronized JSONObject buildInviteData(String userId, String token, String appKey, String nickLike) throws JSONException {
		JSONObject data = lists.get(userId + " " + appKey);
		if (data == null || TextUtils.isEmpty(nickLike))
			return data;
		JSONArray all = data.getJSONArray("list");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString("nick").contains(nickLike))
				found.put(all.getJSONObject(i));
		}
		return new JSONObject().put("total", found.length()).put("list", found);
	}
}
