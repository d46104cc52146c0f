/*
 * Hashes each phone key of the map with MD5 and joins the hashes with commas. It sends them with
 * the access token in one GET, built by SdkUtils.buildUrl with a fresh nonce and DES key, and
 * ignores the reply.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads the device's contacts, as the MD5 of each phone, so that the platform makes friends of
 * the players among them.
 */
final class ContactSync {
	private ContactSync() {
	}

	static void syncContacts(Context context, String appKey, String token, Map<String, String> contacts) {
		// An empty map sends no request at all.
		if (contacts.isEmpty())
			return;
		List<String> md5s = new ArrayList<String>();
		for (String phone : contacts.keySet())
			md5s.add(QiHooPayMd5Util.md5LowerCase(phone));
		List<NameValuePair2> query = new ArrayList<NameValuePair2>();
		query.add(new NameValuePair2("appid", appKey));
		query.add(new NameValuePair2("nonce", SdkUtils.createNonce()));
		List<NameValuePair2> body = new ArrayList<NameValuePair2>();
		// Only the map's keys are sent; the names are never read here.
		body.add(new NameValuePair2("phones", android.text.TextUtils.join(",", md5s)));
		body.add(new NameValuePair2("access_token", token));
		// The request runs on the calling thread and blocks it until the GET returns.
		HttpClient2.getInstance(context, SdkUtils.getHttpConfig()).get(SdkUtils.buildUrl("https://api.example/7/friend/uploadcontacts?", query, body, body, SdkUtils.createDesKey()));
	}
}
