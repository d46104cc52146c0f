package com.qihoo.gamecenter.paysdk.plugin.callback;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.request.ResponseHandler;

/**
 * A request's handler that gets the reply's text (null when there was none).
 */
public abstract class SdkCallback extends ResponseHandler {
	@Override
	public void onResponse(String response, Context context) {
		super.onResponse(response, context);
		onResult(getResult());
	}

	protected abstract void onResult(String result);
}
