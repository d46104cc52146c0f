/*
 * Handles requests to fetch the "other friends" list by starting a new GetOtherFriendsListTask for
 * each call. The stored Context and the desKey field are shared with that task, which writes the
 * key and reads it back to decrypt.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * 功能:获取其他好友列表
 */
public final class GetOtherFriendsListModule implements ModuleHandler {

    /**
     * The task builds its HTTP client from this Context, not from the one passed to handle.
     */
    Context context;

    public GetOtherFriendsListModule(Context context) {
        this.context = context;
    }

    /**
     * The running task writes this and reads it back to decrypt.
     */
    String desKey;

    @Override
    public void handle(Context context, int tag, Intent requestIntent, final IDispatcherCallback callback) {
        String TAG = "Plugin." + "GetOtherFriendsListTask";
        Logger.debug(TAG, "begin GetOtherFriendsListTask... ");
        new GetOtherFriendsListTask(this, requestIntent, callback).execute();
    }

}
