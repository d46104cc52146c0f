/*
 * Replaces the Sina OAuth token held on the passport side with the one in authInfo. run fills the
 * request parameters, builds the URL through PassportUrlUtil and fetches it with HttpClient2. It
 * then posts the raw reply to the task's handler as a WeiboRefreshResultRunnable.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;

final class WeiboRefreshRunnable implements Runnable {
	final WeiboTokenRefreshTask task;
	final Context context;
	final Intent intent;
	final WeiboAuthInfo authInfo;
	
	WeiboRefreshRunnable(WeiboTokenRefreshTask task, Context context, Intent intent, WeiboAuthInfo authInfo) {
		this.task = task;
		this.context = context;
		this.intent = intent;
		this.authInfo = authInfo;
	}

	@Override
	public final void run() {
		Context context = this.context;
		Intent intent = this.intent;
		WeiboAuthInfo authInfo = this.authInfo;
		// The id comes from IntentUtils.getMidSeed with no "default" fallback here, and it is sent
		// only in encoded form, as "mid".
		String imei = IntentUtils.getMidSeed(intent);
		String qRefreshWeiboTokenApi = IntentUtils.getPassportKey(intent);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "UserIntf.replaceAppOauthTokenByApp");
		map.put("bind_app", "Sina");
		map.put("bind_uid", authInfo.uid);
		map.put("oauth_token", authInfo.toAccessJson());
		// Unlike the bind request, this one sets "login_status" and sends no user name or email.
		map.put("login_status", "1");
		map.put("ov", "2.0");
		map.put("mid", AccountCodec.encode(imei));
		map.put("des", "0");
		// the OAuth token is kept out of the log
		HashMap<String, String> loggedParams = new HashMap<String, String>(map);
		loggedParams.remove("oauth_token");
		Logger.debug("Plugin.weibo.WeiboLoginUtil", "getRefreshWeiboTokenUrl params = " + loggedParams);
		// The full parameter map, token included, goes into the URL; only the logged copies leave
		// the token out.
		String url = PassportUrlUtil.buildPassportUrl(map, "json", qRefreshWeiboTokenApi);
		// the query string carries the OAuth token, so only the part before it is logged
		String loggedUrl = url == null ? null : url.split("\\?")[0];
		Logger.debug("Plugin.weibo.WeiboLoginUtil", "getRefreshWeiboTokenUrl url = " + loggedUrl);
		
		Logger.debug("Plugin.weibo.RefreshCurWeiboTokenTask", "url: " + loggedUrl);
		// The reply is logged whole and handed on unparsed; the listener side decides what it
		// means.
		final String res = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig()).get(url);
		Logger.debug("Plugin.weibo.RefreshCurWeiboTokenTask", res);
		
		// With no listener the reply is dropped, after the request has already been made.
		if (this.task.listener != null) {
			this.task.handler.post(new WeiboRefreshResultRunnable(this.task, res));
		}
	}
}
