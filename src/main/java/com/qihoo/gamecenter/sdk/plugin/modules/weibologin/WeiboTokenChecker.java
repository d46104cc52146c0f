package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.SinaAccessToken;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.api.SinaUserApi;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class WeiboTokenChecker {
	WeiboLoginAccountCallback callback;
	Handler handler = new Handler();
	Context context;
	
	/**
	 * Checks the stored token by fetching the Sina profile (keeping a changed name); the callback hears
	 * whether the token still holds, with the info. The result comes back through handler,
	 * on the thread that created this checker.
	 */
	public final void updateWeiboInfo(Context context, WeiboLoginInfo info, WeiboLoginAccountCallback callback) {
		this.context = context;
		this.callback = callback;
		Logger.debug("Plugin.weibo.CheckWeiboTokenTask", "update weibo info Entry!");

		SinaAccessToken token = new SinaAccessToken(info.weiboInfo.token, info.weiboInfo.expire);
		SinaUserApi oauthApi = new SinaUserApi(token);
		long uId = 0;
		// A uid that is not a number becomes 0 and the request is still sent.
		try {
			uId = Long.parseLong(info.weiboInfo.uid);
		} catch (Exception t) {
			uId = 0;
		}
		oauthApi.requestUserInfo(uId, new TokenCheckCallback(this, info));
	}
}
