package com.qihoo.gamecenter.sdk.plugin.profile;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The profile query of the signed-in user and the head picture flag that it sets: whether the user
 * still has the default head picture and is asked to change it, kept per device.
 */
public final class ProfileHelper {
	static final String PROFILE_URL = "https://openapi.example/user/profile.json";
	static final String KEY_HEAD_FLAG = "modify_head_flag_";

	private ProfileHelper() {
	}

	/**
	 * The URL of the profile of the user that the access token belongs to: its bound phone
	 * (secmobile), nickname and head_flag. fields names the parts asked for; appKey is the game's.
	 */
	public static String buildUrl(String accessToken, String fields, String appKey) {
		return PROFILE_URL + "?access_token=" + encode(accessToken) + "&fields=" + encode(fields)
				+ "&app_key=" + encode(appKey);
	}

	public static void setHeadFlag(Context context, String deviceId, boolean modify) {
		PrefUtils.putBoolean(context, KEY_HEAD_FLAG + deviceId, modify);
	}

	public static boolean getHeadFlag(Context context, String deviceId) {
		return PrefUtils.getBoolean(context, KEY_HEAD_FLAG + deviceId);
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
