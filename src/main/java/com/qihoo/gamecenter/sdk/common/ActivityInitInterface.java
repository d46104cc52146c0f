package com.qihoo.gamecenter.sdk.common;

/**
 * The container's side that screens call to hand their reply to the caller's callback.
 */
public interface ActivityInitInterface {
	void execCallback(String data);
}
