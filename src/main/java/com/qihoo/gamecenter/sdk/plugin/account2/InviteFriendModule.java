/*
 * Dispatcher entry for friend invitation: each handle call logs and starts a new InviteFriendTask
 * with this module, the request intent and the callback. requestCode and the Context argument are
 * not used; the constructor's Context is what the module keeps.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class InviteFriendModule implements ModuleHandler {
    Context context;
    String tag;

    public InviteFriendModule(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.InviteFriendTask", "begin InviteFriendTask... ");
        new InviteFriendTask(this, intent, callback).execute(new Void[0]);
    }
}
