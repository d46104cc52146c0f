/*
 * Runs RankRecommendUserModule.fetchRecommendUsers off the main thread and delivers its string to
 * the callback on the main thread. All request and parsing work stays in the module, and this task
 * only maps a null result to an error.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class GetRecommendUserTask extends AsyncTask {
 final RankRecommendUserModule module;
 final Intent intent;
 final IDispatcherCallback callback;

 GetRecommendUserTask(RankRecommendUserModule module, Intent intent, IDispatcherCallback callback) {
  this.module = module;
  this.intent = intent;
  this.callback = callback;
 }

 @Override
 protected final Object doInBackground(Object[] params) {
  return module.fetchRecommendUsers(intent);
 }

 @Override
 protected final void onPostExecute(Object obj) {
  String result = (String) obj;
  if (callback != null) {
   // Null means either that the HTTP call failed or that the reply could not be parsed; both
   // become an error with code 400.
   if (result == null) {
    Logger.debug("Plugin.GetRecommendUserTask", "GetRecommendUserTask result is null");
    String error = SdkUtils.buildErrorResult(400, "http request exception");
    callback.onFinished(error);
   } else {
    Logger.debug("Plugin.GetRecommendUserTask", "GetRecommendUserTask result is " + result);
    callback.onFinished(result);
   }
  }
 }
}
