/*
 * Fetches the current user's friend ranking from the rank service, decrypts the reply and fills in
 * nicknames. It then stores the friends as contacts and caches a successful reply for
 * GetRankFriendListOfflineTask. doInBackground runs getRankFriendList off the main thread, and
 * onPostExecute passes its string to the callback. Each request gets a fresh key stored on the
 * module, and the reply is decrypted with that same key.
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

final class GetRankFriendListTask extends AsyncTask {
 final GetRankFriendListModule module;
 final Intent intent;
 final IDispatcherCallback callback;

 GetRankFriendListTask(GetRankFriendListModule module, Intent intent, IDispatcherCallback callback) {
  this.module = module;
  this.intent = intent;
  this.callback = callback;
 }

 /**
  * Returns an early error for a small count, null when the HTTP call yields null, and otherwise
  * the decrypted reply with nicknames filled in, whether or not that reply reports success.
  */
 private String getRankFriendList() {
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
  // A count that is unparsable or below 20 is rejected before any request is made
  if (!TextUtils.isEmpty(count)) {
   // countNum stays 0 when parsing fails, so "abc" hits the too-small error while "20" or "50"
   // passes; a null or empty count skips this check and is sent as is.
   int countNum = 0;
   try {
    countNum = Integer.parseInt(count);
   } catch (Exception e) {
   }
   if (countNum < 20) {
    return SdkUtils.buildErrorResult(400, "params count data is too small");
   }
  }
  // Only orderby "0" sorts ascending; null, empty or any other value such as "1" sends "desc".
  // RankFriendCacheKeys applies the same mapping, so the cache key matches the order actually
  // requested.
  if (TextUtils.isEmpty(orderby) || !"0".equals(orderby)) {
   headers.add(new NameValuePair2("orderby", "desc"));
  } else {
   headers.add(new NameValuePair2("orderby", "asc"));
  }
  List<NameValuePair2> postData = new ArrayList<>();
  postData.add(new NameValuePair2("access_token", access_token));
  // The key is kept on the module because the decrypt step below must use the same key that
  // buildUrl received for this request.
  module.desKey = SdkUtils.createDesKey();
  String url = SdkUtils.buildUrl("https://social.example/7/rank/get?", headers, postData, postData, module.desKey);
  String result = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig()).get(url);
  Logger.debug("Plugin.GetRankFriendListTask", "appid=" + appid);
  Logger.debug("Plugin.GetRankFriendListTask", "nonce=" + nonce);
  Logger.debug("Plugin.GetRankFriendListTask", "topnid=" + topnid);
  Logger.debug("Plugin.GetRankFriendListTask", "start=" + start);
  Logger.debug("Plugin.GetRankFriendListTask", "count=" + count);
  Logger.debug("Plugin.GetRankFriendListTask", "access_token=***");
  Logger.debug("Plugin.GetRankFriendListTask", "orderby=" + orderby);
  Logger.debug("Plugin.GetRankFriendListTask", "DesKey=***");
  Logger.debug("Plugin.GetRankFriendListTask", "url=" + url);
  Logger.debug("Plugin.GetRankFriendListTask", "result=" + result);
  if (result != null) {
   String ret = SdkUtils.decrypt(result, module.desKey);
   Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + ret);
   result = GetRankFriendListModule.fillNicknames(module.context, ret);
   Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask nick is " + result);
   // Saving contacts is best effort: any failure while extracting or saving the friend list is
   // swallowed so the reply still reaches the caller.
   try {
    GetFriendsTask.saveContactsToDb(module.context, GetRankFriendListModule.extractFriendList(result), appid);
   } catch (Exception e2) {
   }
   Context ctx = module.context;
   Intent it = intent;
   // Only a reply whose errno is 0 replaces the cached copy. A missing errno counts as -1, and a
   // reply that is not JSON is logged; in both cases the earlier cache entry is left in place.
   boolean cacheEnabled = DeviceUtils.isCacheEnabled();
   if (cacheEnabled) {
    String cacheKey = RankFriendCacheKeys.buildCacheKey(it);
    if (!TextUtils.isEmpty(result)) {
     try {
      if (new JSONObject(result).optInt("errno", -1) == 0) {
       CacheHelper.removeUserCache(ctx, cacheKey);
       CacheHelper.saveUserCache(ctx, cacheKey, result);
      }
     } catch (JSONException e3) {
      Logger.error("Plugin.GetRankFriendListTask", "GetRankListTask setCache error is " + e3.getLocalizedMessage());
      e3.printStackTrace();
     }
    }
   }
  }
  return result;
 }

 @Override
 protected final Object doInBackground(Object[] params) {
  return getRankFriendList();
 }

 @Override
 protected final void onPostExecute(Object obj) {
  String result = (String) obj;
  if (callback != null) {
   // A null result comes only from a failed HTTP call and becomes an error with code 400; with no
   // callback the result is dropped.
   if (result == null) {
    Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + result);
    String error = SdkUtils.buildErrorResult(400, "http request exception");
    callback.onFinished(error);
   } else {
    Logger.debug("Plugin.GetRankFriendListTask", "GetRankFriendListTask result is " + result);
    callback.onFinished(result);
   }
  }
 }
}
