package com.qihoo.gamecenter.sdk.common;

/**
 * Receives the reply of an SDK call: JSON text, or null when the call was left without a result.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
