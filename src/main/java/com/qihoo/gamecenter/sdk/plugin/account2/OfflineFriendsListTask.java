/*
 * Answers a friends-list request without the network. If a last login account is recorded, it
 * returns the page stored under the request's start and count cache key. With no account, or
 * nothing stored, it builds an errno 0 "no data found" error JSON. The result is delivered to the
 * callback on the main thread.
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

final class OfflineFriendsListTask extends AsyncTask
{
  final Context context;
  final Intent intent;
  final IDispatcherCallback callback;

  OfflineFriendsListTask(Context context, Intent intent, IDispatcherCallback callback)
  {
    this.context = context;
    this.intent = intent;
    this.callback = callback;
  }

  protected final Object doInBackground(Object[] params)
  {
    String result;
    Object account = PrefUtils.getLastLoginAccount(context);
    // An empty or missing account counts as logged out, so no user cache is read.
    if (TextUtils.isEmpty((CharSequence)account))
    {
      result = SdkUtils.buildErrorResult(0, "no data found");
    }
    else {
      String cacheKey = FriendsCacheKeys.buildCacheKey(intent);
      result = CacheHelper.getUserCache(context, cacheKey);
      if (TextUtils.isEmpty(result))
        result = SdkUtils.buildErrorResult(0, "no data found");
    }
    return result;
  }

  protected final void onPostExecute(Object result)
  {
    String _result = (String)result;
    if (callback != null) {
      // Mirrors the online task's reporting, so callers see the same result format in both modes.
      if (_result == null) {
        Logger.debug("GetFriendsListTaskOfflineMode", "GetFriendsListTask result is null");
        _result = SdkUtils.buildErrorResult(400, "http request exception");
        callback.onFinished(_result);
      } else {
        Logger.debug("GetFriendsListTaskOfflineMode", "GetFriendsListTask result is " + _result);
        callback.onFinished(_result);

      }
    }
  }
}
