package com.qihoo.gamecenter.sdk.plugin.account;

import org.json.JSONObject;

/**
 * Receives the result of a LoginRequest. Setting cancelled stops the result from being passed on.
 */
public abstract class AccountLoginListener {
	public volatile boolean cancelled;

	public abstract void onLoginResult(JSONObject data);
}
