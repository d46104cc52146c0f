package com.qihoo.gamecenter.sdk.plugin.request;

import android.content.Context;

/**
 * Receives the reply of a dispatch task on the main thread; subclasses read it with getResult().
 */
public class ResponseHandler {
	private String result;

	public void onResponse(String response, Context context) {
		this.result = response;
	}

	public final String getResult() {
		return result;
	}
}
