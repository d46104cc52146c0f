/*
 * Turns the Sina user-info reply into a token check result for WeiboTokenChecker. An error
 * callback or an unparsable reply means false, and a parsed reply means true. A changed display
 * name is saved before the result is posted to the checker's handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.net.SinaRequestListener;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class TokenCheckCallback implements SinaRequestListener {
    final WeiboTokenChecker checker;
    final WeiboLoginInfo info;

    TokenCheckCallback(WeiboTokenChecker checker, WeiboLoginInfo info) {
        this.checker = checker;
        this.info = info;
    }
    
    @Override
    public final void onError() {
		Logger.debug("Plugin.weibo.CheckWeiboTokenTask", "onError Entry");
		if (this.checker.callback != null) {
			this.checker.handler.post(new TokenCheckResultRunnable(this.checker, false, this.info));
		}
	}

    @Override
    public final void onComplete(String response) {
		Logger.debug("Plugin.weibo.CheckWeiboTokenTask", "onComplete Entry!");
		Logger.debug("Plugin.weibo.CheckWeiboTokenTask", "user info=" + response);
		try {
			JSONObject json = new JSONObject(response);
			// "uname" is preferred and "name" is the fallback; the null default leaves name null
			// when a key is missing.
			String name = json.optString("uname", null);
			if (TextUtils.isEmpty(name)) {
				name = json.optString("name", null);
			}
			// Example: reply {"name":"b"} with stored uname "a" sets uname to "b" and saves the
			// info; an empty or equal name saves nothing.
			if (!TextUtils.isEmpty(name)&&!name.equals(this.info.weiboInfo.uname)) {
				this.info.weiboInfo.uname = name;
				WeiboAccountInfoStore.saveAccountInfo(this.checker.context, this.info);
			}
			if (this.checker.callback != null) {
				this.checker.handler.post(new TokenCheckResultRunnable(this.checker, true, this.info));
			}
		} catch (Exception e) {
			Logger.error("Plugin.weibo.CheckWeiboTokenTask", "doUpdateUserInfo exception!", e);
			if (this.checker.callback != null) {
				this.checker.handler.post(new TokenCheckResultRunnable(this.checker, false, this.info));
			}
		}
	}
}
