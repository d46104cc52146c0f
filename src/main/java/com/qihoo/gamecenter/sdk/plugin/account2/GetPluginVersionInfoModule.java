/*
 * Answers a version query by starting a GetPluginVersionInfoTask for each call. The task reports a
 * fixed version JSON to the callback, and no network or Context is involved.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * 功能:获取插件的版本信息
 */
public final class GetPluginVersionInfoModule implements ModuleHandler {

    @Override
    public void handle(Context ctx, int tag, Intent requestIntent, final IDispatcherCallback callback) {

        String TAG = "GetPluginVersionInfoTask";
        Logger.debug(TAG, "begin self check... ");
        new GetPluginVersionInfoTask(this, callback).execute();
    }

}
