/*
 * Module handler that starts one SinaWeiboFriendListTask per request. The task reads the context
 * stored here and writes the DES key it creates into desKey, then uses it to decrypt the reply.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class SinaWeiboRecommendFriendsModule implements ModuleHandler {
    /**
     * Each task writes this before its request and reads it back when decrypting.
     */
    String desKey;
    Context context;

    public SinaWeiboRecommendFriendsModule(Context c) {
        this.context = c;
    }

    @Override
    public final void handle(Context c, int id, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "begin GetSinaWeiboRecommendFriendListTask... ");
        new SinaWeiboFriendListTask(this, intent, callback).execute(new Void[0]);
    }
}
