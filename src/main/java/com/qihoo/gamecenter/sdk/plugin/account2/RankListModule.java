/*
 * Dispatches a rank-list request either to the cache-only GetRankListOfflineTask or to the
 * networked GetRankListTask, depending on offline mode.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class RankListModule implements ModuleHandler {
 /**
  * Set by GetRankListTask before each request and read back when that task decrypts the reply.
  */
 String desKey;
 Context context;

 public RankListModule(Context context) {
  this.context = context;
 }

 @Override
 public final void handle(Context context, int method, Intent intent, IDispatcherCallback callback) {
  Logger.debug("Plugin.GetRankListTask", "begin GetRankListTask... ");
  if (DeviceUtils.isOfflineMode()) {
   Logger.debug("GetRankListTaskOfflineMode", "run Entry!");
   // The offline task receives the context passed to handle, while the online task uses the
   // context given to the constructor through the module.
   new GetRankListOfflineTask(context, intent, callback).execute(new Void[0]);
  } else {
   new GetRankListTask(this, intent, callback).execute(new Void[0]);
  }
 }
}
