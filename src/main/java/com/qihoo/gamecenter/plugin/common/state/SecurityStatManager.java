package com.qihoo.gamecenter.plugin.common.state;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The account screens' security stats: a value by stat key, as the user goes through them. */
public final class SecurityStatManager {
	private static SecurityStatManager instance;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public static synchronized SecurityStatManager getInstance(Context context) {
		if (instance == null)
			instance = new SecurityStatManager();
		return instance;
	}

	public synchronized void addStatParam(String key, String value) {
		params.put(key, value);
	}
}
