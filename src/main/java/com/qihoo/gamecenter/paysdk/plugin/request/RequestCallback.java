package com.qihoo.gamecenter.paysdk.plugin.request;

import org.json.JSONObject;

/** The reply of a request: 0 and the server's JSON, or an error code and message without it. */
public interface RequestCallback {
	void onResult(int errNo, String errMsg, JSONObject data);
}
