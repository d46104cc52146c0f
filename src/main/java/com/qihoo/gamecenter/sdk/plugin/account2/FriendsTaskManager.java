/*
 * A singleton handler that keeps a reference only to the latest FriendsSyncThread. Each request
 * first clears the previous thread's running flag, then builds a new thread from the intent's
 * start and count extras and the callback, and starts it.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;

import java.util.Collections;
import java.util.List;

public final class FriendsTaskManager implements ModuleHandler {

	static FriendsTaskManager instance;
	private FriendsSyncThread currentTask = null;
	private int requestCode;

	static {
		instance = new FriendsTaskManager();
	}

	private FriendsTaskManager() {
	}

	// Orders friends by the "otherfriend" group, then by nick
	static void sortFriendList(FriendsTaskManager manager, List list) {
		if (list != null) {
			Collections.sort(list, new FriendComparator(manager));
		}
	}

	@Override
	public final void handle(Context context, int requestCode, Intent intent, IDispatcherCallback callback) {

		this.requestCode = requestCode;
		// Must run before currentTask is replaced, or the reference needed to clear the old
		// thread's flag would be lost.
		cancelCurrentTask();
		currentTask = new FriendsSyncThread(this, context);
		currentTask.context = context;
		currentTask.intent = intent;
		currentTask.callback = callback;
		currentTask.start = intent.getStringExtra("start");

		currentTask.count = intent.getStringExtra("count");
		// Set before start() so the flag is already true when the thread begins.
		currentTask.running = true;
		currentTask.thread.start();
	}

	public static FriendsTaskManager getInstance() {
		return instance;
	}

	/**
	 * Clears the running flag and drops the reference; with no current task it does nothing.
	 */
	public final void cancelCurrentTask() {
		if (currentTask != null) {
			currentTask.running = false;
			currentTask = null;
		}
	}
}
