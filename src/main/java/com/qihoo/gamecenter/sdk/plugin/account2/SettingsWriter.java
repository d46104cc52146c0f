package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

/** Writes one of the SDK's stored settings (PrefUtils) by key. */
final class SettingsWriter {
	private final Context context;

	SettingsWriter(Context context) {
		this.context = context;
	}

	void write(String key, String value) {
		PrefUtils.putString(context, key, value);
	}
}
