package com.qihoo.gamecenter.paysdk.plugin.profile.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

/** The signed-in user's info ({"errno":..,"data":{"head_pic":url}}), by the session's cookies. */
public class UserInfoRequest {
	static final String URL = "http://openapi.example/user/headinfo.json";
	private final Context context;

	public UserInfoRequest(Context context) {
		this.context = context;
	}

	/** The server's reply, or null when it could not be had. */
	String get() {
		return HttpServerAgentImpl.getInstance(context).doGetHttpResp(URL);
	}
}
