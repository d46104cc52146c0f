/*
 * Posted by CheckBindStateTask for a bound account; it moves the task's layer to state 6 with 0 as
 * the second argument and the flags map.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import java.util.Map;

final class DelayedResultRunnable implements Runnable {
	final CheckBindStateTask task;
	final Map flags;

	DelayedResultRunnable(CheckBindStateTask checkBindStateTask, Map map) {
		task = checkBindStateTask;
		flags = map;
	}

	@Override
	public final void run() {
		task.layer.updateState(6, 0, flags);
	}
}
