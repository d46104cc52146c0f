/*
 * Sends a Weibo friend invitation on whatever thread runs it. It reads the app key, source and
 * access token from the owning task's intent and the Weibo uid from the owner. It builds query and
 * body parameters and stores a fresh key from createDesKey on the owner for the URL and the reply.
 * It issues a GET, decrypts the reply with that key, reports a stat when errno is 0 and
 * data.status is 1, and passes the decrypted text, or null, to owner.postResult.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.stats.StatsReporter;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class InviteFriendByWeiboTask2 implements Runnable {

	InviteFriendByWeiboTask2(InviteFriendByWeiboTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		List<NameValuePair2> queryParams = new ArrayList<NameValuePair2>();
		String appKey = owner.intent.getStringExtra("app_key");
		String source = owner.intent.getStringExtra("source");
		String nonce = SdkUtils.createNonce();
		String weiboUid = owner.weiboUid;
		String accessToken = owner.intent.getStringExtra("access_token");
		String channel = InviteFriendsSmsModule.getChannelName();

		queryParams.add(new NameValuePair2("appid", appKey));
		queryParams.add(new NameValuePair2("nonce", nonce));
		// Source is added only when non-empty; appid and nonce are always sent.
		if (!TextUtils.isEmpty(source)) {
			queryParams.add(new NameValuePair2("source", source));
		}

		List<NameValuePair2> bodyParams = new ArrayList<NameValuePair2>();
		bodyParams.add(new NameValuePair2("from", channel));
		bodyParams.add(new NameValuePair2("uid", weiboUid));
		bodyParams.add(new NameValuePair2("access_token", accessToken));

		// The key goes on the owner before the request because the same key must decrypt the reply
		// below.
		owner.shareContent = SdkUtils.createDesKey();
		String url = SdkUtils.buildUrl("https://relation.example/7/friend/weiboinvite?", queryParams, bodyParams, bodyParams, owner.shareContent);

		String result = HttpClient2.getInstance(owner.context, SdkUtils.getHttpConfig()).get(url);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "appid=" + appKey);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "source=" + source);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "nonce=" + nonce);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "weibouid=" + weiboUid);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "url=" + url);
		Logger.debug("Plugin.InviteFriendByWeiboTask", "result=" + result);
		if (result != null) {
			result = SdkUtils.decrypt(result, owner.shareContent);
			try {
				JSONObject response = new JSONObject(result);
				// optInt defaults to -1, so a missing errno or status counts as failure and
				// reports nothing.
				if (0 == response.optInt("errno", -1)) {
					JSONObject data = response.optJSONObject("data");
					if (data != null && 1 == data.optInt("status", -1)) {
						StatsReporter.getInstance(owner.context).report("", "", weiboUid, "1", SdkUtils.getTimeStamp(), appKey);
					}
				}
			} catch (Exception e) {
				Logger.error("Plugin.InviteFriendByWeiboTask", "invite res parse exception!", e);
			}
		}

		// Reached after success and after a parse failure alike; a request that returned nothing
		// posts null.
		owner.postResult(result);
	}
	final InviteFriendByWeiboTask owner;
}
