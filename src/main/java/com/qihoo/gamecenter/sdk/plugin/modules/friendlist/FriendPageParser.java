package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page of the ranking from the server's reply, whose data.data array holds the friends
 * ({"id", "nick", "score"}). Gives null for no text, text that is not JSON, or a reply without
 * that array.
 */
public final class FriendPageParser {
	private FriendPageParser() {
	}

	public static FriendPage parse(Context context, String text) {
		if (text == null) return null;
		try {
			JSONObject data = new JSONObject(text).optJSONObject("data");
			JSONArray array = data == null ? null : data.optJSONArray("data");
			if (array == null) return null;
			List<FriendInfo> friends = new ArrayList<FriendInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				FriendInfo friend = new FriendInfo();
				friend.userId = item.optString("id", "");
				friend.name = item.optString("nick", "");
				friend.score = item.optString("score", "0");
				friends.add(friend);
			}
			FriendPage page = new FriendPage();
			page.friends = friends;
			page.count = friends.size();
			return page;
		} catch (Exception e) {
			return null;
		}
	}
}
