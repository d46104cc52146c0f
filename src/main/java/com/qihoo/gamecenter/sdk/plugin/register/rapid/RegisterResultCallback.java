/*
 * Callback that receives the result map of a registration attempt, as delivered by
 * RegisterLoginTask.onPostExecute.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import java.util.Map;

public interface RegisterResultCallback {

	/**
	 * 注册结果的回调
	 * */
	public void onResult(Map params);
}
