package com.qihoo.gamecenter.sdk.common;

import android.util.SparseArray;

/**
 * Keeps callbacks for container launches: a launch carries the id in its "callback_id" extra and
 * the container takes the callback back to deliver its reply.
 */
public final class ActivityCallbackManager {
	private static final SparseArray<IDispatcherCallback> callbacks = new SparseArray<IDispatcherCallback>();
	private static int nextId = 1;

	private ActivityCallbackManager() {
	}

	public static synchronized int addCallback(IDispatcherCallback callback) {
		int id = nextId++;
		callbacks.put(id, callback);
		return id;
	}

	/** Returns the callback of the id and forgets it; null for an unknown id. */
	public static synchronized IDispatcherCallback removeCallback(int id) {
		IDispatcherCallback callback = callbacks.get(id);
		callbacks.remove(id);
		return callback;
	}
}
