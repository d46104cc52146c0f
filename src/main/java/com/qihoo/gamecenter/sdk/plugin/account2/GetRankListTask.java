/*
 * Fetches the full ranking from the rank service, decrypts it, fills in nicknames and caches a
 * successful reply for GetRankListOfflineTask. Unlike the friend variant, it does not check count
 * and saves no contacts. doInBackground runs getRankList off the main thread, and onPostExecute
 * hands the string to the callback. A fresh key per request is kept on the RankListModule so that
 * decryption uses the same key.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheHelper;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class GetRankListTask extends AsyncTask {
 final RankListModule module;
 final Intent intent;
 final IDispatcherCallback callback;

 GetRankListTask(RankListModule module, Intent intent, IDispatcherCallback callback) {
  this.module = module;
  this.intent = intent;
  this.callback = callback;
 }

 /**
  * Returns null when the HTTP call yields null; otherwise it returns the decrypted reply with
  * nicknames filled in, whether the server reports success or an error.
  */
 private String getRankList() {
  List<NameValuePair2> headers = new ArrayList<>();
  String appid = intent.getStringExtra("app_key");
  String nonce = SdkUtils.createNonce();
  String topnid = intent.getStringExtra("topnid");
  String orderby = intent.getStringExtra("orderby");
  String start = intent.getStringExtra("start");
  String count = intent.getStringExtra("count");
  String access_token = intent.getStringExtra("access_token");
  headers.add(new NameValuePair2("appid", appid));
  headers.add(new NameValuePair2("nonce", nonce));
  headers.add(new NameValuePair2("topnid", topnid));
  headers.add(new NameValuePair2("start", start));
  headers.add(new NameValuePair2("count", count));
  // Only orderby "0" sorts ascending; null, empty or values such as "1" send "desc", matching
  // RankListCacheKeys so that cached and requested orders agree.
  if (TextUtils.isEmpty(orderby) || !"0".equals(orderby)) {
   headers.add(new NameValuePair2("orderby", "desc"));
  } else {
   headers.add(new NameValuePair2("orderby", "asc"));
  }
  List<NameValuePair2> postData = new ArrayList<>();
  postData.add(new NameValuePair2("access_token", access_token));
  // Stored on the module so that decrypt below uses the same key that buildUrl received.
  module.desKey = SdkUtils.createDesKey();
  String url = SdkUtils.buildUrl("https://social.example/7/rank/getall?", headers, postData, postData, module.desKey);
  String result = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig()).get(url);
  Logger.debug("Plugin.GetRankListTask", "appid=" + appid);
  Logger.debug("Plugin.GetRankListTask", "nonce=" + nonce);
  Logger.debug("Plugin.GetRankListTask", "topnid=" + topnid);
  Logger.debug("Plugin.GetRankListTask", "start=" + start);
  Logger.debug("Plugin.GetRankListTask", "count=" + count);
  Logger.debug("Plugin.GetRankListTask", "access_token=***");
  Logger.debug("Plugin.GetRankListTask", "orderby=" + orderby);
  Logger.debug("Plugin.GetRankListTask", "DesKey=***");
  Logger.debug("Plugin.GetRankListTask", "url=" + url);
  Logger.debug("Plugin.GetRankListTask", "result=" + result);
  if (result != null) {
   String ret = SdkUtils.decrypt(result, module.desKey);
   Logger.debug("Plugin.GetRankListTask", "GetRankListTask result is " + ret);
   result = GetRankFriendListModule.fillNicknames(module.context, ret);
   Logger.debug("Plugin.GetRankListTask", "GetRankListTask nick is " + result);
   Context ctx = module.context;
   Intent it = intent;
   // Only a reply whose errno is 0 replaces the cached copy. A missing errno counts as -1, and a
   // reply that is not JSON is only logged, so the earlier entry stays.
   boolean cacheEnabled = DeviceUtils.isCacheEnabled();
   if (cacheEnabled) {
    String cacheKey = RankListCacheKeys.buildCacheKey(it);
    if (!TextUtils.isEmpty(result)) {
     try {
      if (new JSONObject(result).optInt("errno", -1) == 0) {
       CacheHelper.removeUserCache(ctx, cacheKey);
       CacheHelper.saveUserCache(ctx, cacheKey, result);
      }
     } catch (JSONException e) {
      Logger.error("Plugin.GetRankListTask", "GetRankListTask setCache error is " + e.getLocalizedMessage());
      e.printStackTrace();
     }
    }
   }
  }
  return result;
 }

 @Override
 protected final Object doInBackground(Object[] params) {
  return getRankList();
 }

 @Override
 protected final void onPostExecute(Object obj) {
  String result = (String) obj;
  if (callback != null) {
   // A null result comes only from a failed HTTP call and becomes an error with code 400; with no
   // callback the result is dropped.
   if (result == null) {
    Logger.debug("Plugin.GetRankListTask", "GetRankListTask result is " + result);
    String error = SdkUtils.buildErrorResult(400, "http request exception");
    callback.onFinished(error);
   } else {
    Logger.debug("Plugin.GetRankListTask", "GetRankListTask result is " + result);
    callback.onFinished(result);
   }
  }
 }
}
