/*
 * Answers a full rank-list request without the network by reading the per-user cache that
 * GetRankListTask fills under the same RankListCacheKeys key. doInBackground reads the cache off
 * the main thread, and onPostExecute passes the string to the callback on the main thread.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class GetRankListOfflineTask extends AsyncTask {
 final Context context;
 final Intent intent;
 final IDispatcherCallback callback;

 GetRankListOfflineTask(Context context, Intent intent, IDispatcherCallback callback) {
  this.context = context;
  this.intent = intent;
  this.callback = callback;
 }

 @Override
 protected final Object doInBackground(Object[] params) {
  String result;
  // With no stored user id there is no per-user cache to read, so an error with code 0 is
  // returned; a cache miss gets the same error below.
  if (TextUtils.isEmpty(PrefUtils.getUserId(context))) {
    result = SdkUtils.buildErrorResult(0, "no data found");
  } else {
    String cacheKey = RankListCacheKeys.buildCacheKey(intent);
    result = CacheHelper.getUserCache(context, cacheKey);
    if (TextUtils.isEmpty(result)) {
      result = SdkUtils.buildErrorResult(0, "no data found");
    }
  }
  return result;
 }

 @Override
 protected final void onPostExecute(Object obj) {
  String result = (String) obj;
  if (callback != null) {
   // A null result is replaced by an error with code 400 before the callback runs; with no
   // callback nothing is reported.
   if (result == null) {
    Logger.debug("GetRankListTaskOfflineMode", "GetRankListTask result is null");
    String error = SdkUtils.buildErrorResult(400, "http request exception");
    callback.onFinished(error);
   } else {
    Logger.debug("GetRankListTaskOfflineMode", "GetRankListTask result is " + result);
    callback.onFinished(result);
   }
  }
 }
}
