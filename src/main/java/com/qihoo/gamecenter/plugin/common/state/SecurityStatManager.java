package com.qihoo.gamecenter.plugin.common.state;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's use statistics: the screens record events as key and value (such as "70" = "1", the
 * bank card page shown), the last value of each key kept. No statistics server is named in the
 * tree, so they stay in memory.
 */
public final class SecurityStatManager {
	private static SecurityStatManager instance;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	private SecurityStatManager() {
	}

	public static synchronized SecurityStatManager getInstance(Context context) {
		if (instance == null) instance = new SecurityStatManager();
		return instance;
	}

	public synchronized void addStatParam(String key, String value) {
		params.put(key, value);
	}
}
