package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.listener;

/** Hears a yes/no answer. */
public interface BooleanResultListener {
	void onResult(boolean result);
}
