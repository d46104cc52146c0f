/*
 * Continues the add-friends flow after the nickname-editing screen reports back. The reply counts
 * as success only if it is JSON whose errno is 0. In either case AddFriendsTask then runs with
 * that flag and the request's original context, request code, intent and callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class ModifyNickNameCallback implements IDispatcherCallback {
    final FriendsActionLauncher launcher;
    final Context context;
    final int requestCode;
    final Intent intent;
    final IDispatcherCallback callback;

    ModifyNickNameCallback(FriendsActionLauncher launcher, Context c, int id, Intent intent, IDispatcherCallback callback) {
        this.launcher = launcher;
        this.context = c;
        this.requestCode = id;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final void onFinished(String rs) {
        boolean isSuccess = false;
        Logger.debug("Plugin.InitializeTask", "runModifyNickNameTask res: " + rs);
        if (!TextUtils.isEmpty(rs)) {
            try {
                // An absent errno defaults to -1 and fails. For example, {"errno":0} succeeds,
                // while {"errno":3} or non-JSON text does not.
                if (new JSONObject(rs).optInt("errno", -1) == 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new AddFriendsTask(this.context, isSuccess).handle(this.context, this.requestCode, this.intent, this.callback);
    }
}
