package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

/**
 * The end of a server task: it is handed the reply's text (null when none came).
 */
public abstract class TaskTermination {
	public abstract void callBack(String result, Context context);
}
