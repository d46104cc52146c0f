/*
 * Module handler that starts a new MessageContentTask for each request. It passes itself so the
 * task can use its context and store the per-request DES key in desKey, along with the caller's
 * intent and callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class MessageContentModule implements ModuleHandler {

    Context context;
    /**
     * Written by MessageContentTask.doInBackground and read in its onPostExecute to decrypt the
     * reply; one field serves every task this module starts.
     */
    String desKey;

    public MessageContentModule(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Context context, int functionCode, Intent intent,
                             IDispatcherCallback callback) {
        Logger.debug("Plugin.GetMessageContent", "begin GetMessageContent... ");
        new MessageContentTask(this, intent, callback).execute(new Void[0]);
    }
}
