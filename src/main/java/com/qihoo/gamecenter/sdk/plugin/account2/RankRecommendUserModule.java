/*
 * Fetches recommended users for the current user and returns the reply as a JSON string. handle
 * stores the caller's context and starts GetRecommendUserTask, which calls fetchRecommendUsers off
 * the main thread. The request is built with a fresh key kept in desKey, and the reply is
 * decrypted with that key. User info is then filled in, and the recommusers array is processed
 * before the JSON is re-serialised.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RankRecommendUserModule implements ModuleHandler {
 private String desKey;
 Context context;

 public RankRecommendUserModule(Context context) {
  this.context = context;
 }

 /**
  * Returns null if the HTTP call fails or if any step of decrypting, filling or parsing fails.
  * Otherwise it returns the whole reply, with the data.recommusers array processed in place.
  */
 final String fetchRecommendUsers(Intent intent) {
  List<NameValuePair2> headers = new ArrayList<>();
  String appid = intent.getStringExtra("app_key");
  String nonce = SdkUtils.createNonce();
  String access_token = intent.getStringExtra("access_token");
  headers.add(new NameValuePair2("appid", appid));
  headers.add(new NameValuePair2("nonce", nonce));
  List<NameValuePair2> postData = new ArrayList<>();
  postData.add(new NameValuePair2("access_token", access_token));
  // A new key for each call; decrypt below must use the same key that was passed to buildUrl.
  desKey = SdkUtils.createDesKey();

  String url = SdkUtils.buildUrl("https://social.example/7/friend/getrecommuser?", headers, postData, postData, desKey);
  String result = HttpClient2.getInstance(context, SdkUtils.getHttpConfig()).get(url);
  Logger.debug("Plugin.GetRecommendUserTask", "appid=" + appid);
  Logger.debug("Plugin.GetRecommendUserTask", "nonce=" + nonce);
  Logger.debug("Plugin.GetRecommendUserTask", "access_token=***");
  Logger.debug("Plugin.GetRecommendUserTask", "DesKey=***");
  Logger.debug("Plugin.GetRecommendUserTask", "url=" + url);
  Logger.debug("Plugin.GetRecommendUserTask", "result=" + result);
  if (result != null) {
   String ret = SdkUtils.decrypt(result, desKey);
   Logger.debug("Plugin.GetRecommendUserTask", "GetRecommendUserTask result is " + ret);
   try {
    // Any exception here, such as a reply without a data object or without a recommusers array,
    // turns the whole result into null.
    String rawData = SdkUtils.fillUserInfo(context, ret, "data", false);
    JSONObject jn = new JSONObject(rawData);
    JSONArray recArr = jn.getJSONObject("data").getJSONArray("recommusers");
    // processUsers changes recArr, which belongs to jn, so serialising jn below includes those
    // changes.
    SdkUtils.processUsers(recArr);
    result = jn.toString();
    Logger.debug("Plugin.GetRecommendUserTask", "GetRecommendUserTask nick is " + result);
   } catch (Exception e) {
    result = null;
    e.printStackTrace();
   }
  }
  return result;
 }

 @Override
 public final void handle(Context context, int method, Intent intent, IDispatcherCallback callback) {
  Logger.debug("Plugin.GetRecommendUserTask", "run Entry!");
  // The context is replaced on each call, so fetchRecommendUsers uses the latest caller's context
  // rather than the one given to the constructor.
  this.context = context;
  new GetRecommendUserTask(this, intent, callback).execute(new Void[0]);
 }
}
