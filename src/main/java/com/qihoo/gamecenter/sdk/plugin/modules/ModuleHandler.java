/*
 * Declares one entry point that takes a context, an int, an intent and a dispatcher callback.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public interface ModuleHandler {
	void handle(Context context, int i, Intent intent, IDispatcherCallback callback);
}
