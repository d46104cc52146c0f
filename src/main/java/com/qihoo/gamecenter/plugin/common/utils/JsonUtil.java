package com.qihoo.gamecenter.plugin.common.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies as JSON.
 */
public final class JsonUtil {
	private JsonUtil() {
	}

	/** The JSON object of the text, or null when it is empty or not a JSON object. */
	public static JSONObject toJSONObject(String text) {
		if (text == null || text.trim().length() == 0) return null;
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
