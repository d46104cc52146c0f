/*
 * Module handler that starts a new GetMessageNotifyTask for each request. It passes itself along
 * with the caller's intent and callback, which gives that task package access to the context and
 * desKey fields.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class MessageNotifyModule implements ModuleHandler {

    Context context;
    /**
     * Declared like the other message modules' key slot; this class itself never sets or reads it.
     */
    String desKey;

    public MessageNotifyModule(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Context context, int functionCode, Intent intent,
                             IDispatcherCallback callback) {
        Logger.debug("Plugin.GetMessageNotifyTask", "begin GetMessageNotifyTask... ");
        new GetMessageNotifyTask(this, intent, callback).execute(new Void[0]);
    }
}
