package com.qihoo.gamecenter.paysdk.plugin.profile.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

/** The signed-in user's head picture upload: the file goes as the multipart field "head_shot". */
public class UploadRequest {
	static final String URL = "https://openapi.example/user/upload_headshot.json";
	private final Context context;

	public UploadRequest(Context context) {
		this.context = context;
	}

	/** The server's reply, or null when it could not be had. */
	String upload(String path) {
		return HttpServerAgentImpl.getInstance(context).doPostHeadshotHttpResp(URL, path);
	}
}
