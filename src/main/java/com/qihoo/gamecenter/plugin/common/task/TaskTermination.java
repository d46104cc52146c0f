package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

/**
 * The end of a request task: gets the server's reply (null when none came) on the main thread.
 */
public abstract class TaskTermination {
	public abstract void callBack(String result, Context context);
}
