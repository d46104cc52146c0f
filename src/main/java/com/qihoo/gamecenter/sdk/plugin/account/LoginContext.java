package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts saved on this device, the last one logged in first, each with the login token the
 * server issued for it. The token lets the next start log in without the password.
 */
public final class LoginContext {
	private static final String PREFS = "qihoo_login_accounts";
	private static final String KEY = "accounts";

	private final SharedPreferences prefs;

	public LoginContext(Context context, Intent intent) {
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private JSONArray load() {
		try {
			return new JSONArray(prefs.getString(KEY, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** Saved account names, the last one logged in first. */
	public String[] getAccounts() {
		JSONArray list = load();
		String[] names = new String[list.length()];
		for (int i = 0; i < names.length; i++)
			names[i] = list.optJSONObject(i).optString("account");
		return names;
	}

	/** The saved login token of the account, or null. */
	public String getToken(String account) {
		JSONArray list = load();
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item.optString("account").equals(account))
				return item.optString("token", null);
		}
		return null;
	}

	/** Moves the account to the head of the list with its new token. */
	public void saveAccount(String account, String token) {
		JSONArray list = new JSONArray();
		try {
			list.put(new JSONObject().put("account", account).put("token", token));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray old = load();
		for (int i = 0; i < old.length(); i++) {
			if (!old.optJSONObject(i).optString("account").equals(account))
				list.put(old.optJSONObject(i));
		}
		prefs.edit().putString(KEY, list.toString()).commit();
	}

	/** Forgets the account on this device; the callback hears whether it was saved. */
	public void removeUser(ResultCallback callback, String account) {
		JSONArray old = load();
		JSONArray list = new JSONArray();
		for (int i = 0; i < old.length(); i++) {
			if (!old.optJSONObject(i).optString("account").equals(account))
				list.put(old.optJSONObject(i));
		}
		prefs.edit().putString(KEY, list.toString()).commit();
		if (callback != null)
			callback.onResult(list.length() != old.length(), account);
	}
}
