/*
 * Declares the HTTP calls the plugin makes to its server. These are GET and POST calls returning
 * response text, IgnoreLocal variants that HttpServerAgentImpl reduces to the JSON content part,
 * and dedicated login, captcha and headshot upload calls.
 */
package com.qihoo.gamecenter.plugin.common.http;

import java.util.ArrayList;

public abstract interface HttpServerAgent
{
	public abstract String doGetHttpRespIgnoreLocal(String paramString);
	
	public abstract String doGetHttpRespIgnoreLocal(String paramString, boolean paramBoolean);

	public abstract String doPostHttpRespIgnoreLocal(ArrayList paramArrayList, String paramString);
	
	public abstract String doPostHttpRespIgnoreLocal(ArrayList paramArrayList, String paramString1, String paramString2);

	public abstract String doPostHttpResp(ArrayList paramArrayList, String paramString);

	public abstract String doPostHttpResp(ArrayList paramArrayList, String paramString1, String paramString2);

	public abstract String doPostHeadshotHttpResp(String paramString1, String paramString2);

	/**
	 * The int selects how the login response is read; HttpServerAgentImpl$1 treats 2 as
	 * authorization-code mode.
	 */
	public abstract String doGetLoginInfo(String paramString, int paramInt);

	public abstract String doGetCaptcha(String paramString);

	public abstract String doGetHttpResp(String paramString);

	public abstract String doGetHttpResp(String paramString1, String paramString2);
}
