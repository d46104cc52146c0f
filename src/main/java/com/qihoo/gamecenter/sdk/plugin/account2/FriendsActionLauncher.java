/*
 * Entry point for the add-friends flow. Offline, it serves cached data through
 * OfflineAddFriendsTask. Online, it opens the container activity with function code 38 and
 * registers a ProfileUpdateCallback, which may chain a nickname or headshot screen before
 * AddFriendsTask runs.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class FriendsActionLauncher implements ModuleHandler {
    /**
     * ProfileUpdateCallback reads this too, so its follow-up screens open in the same activity.
     */
    static String containerActivityClass = "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity";

    @Override
    public final void handle(Context context, int sessionId, Intent intent, IDispatcherCallback callback) {
        if (DeviceUtils.isOfflineMode()) {
            Logger.debug("AddFriendsTaskOfflineMode", "run Entry!");
            new OfflineAddFriendsTask(context, callback).execute(new Void[0]);
            return;
        }
        Intent modifyIntent = new Intent();
        modifyIntent.putExtra("function_code", 38);
        // Display options are copied from the caller's intent; when absent they default to
        // screen_orientation false and login_bg_transparent true.
        modifyIntent.putExtra("insdk_version", intent.getStringExtra("insdk_version"));
        modifyIntent.putExtra("screen_orientation", intent.getBooleanExtra("screen_orientation", false));
        modifyIntent.putExtra("login_bg_transparent", intent.getBooleanExtra("login_bg_transparent", true));
        modifyIntent.putExtra("is_from_login", true);
        modifyIntent.setClassName(context.getPackageName(), containerActivityClass);
        // The id returned by addCallback travels in the intent as callback_id, which links the
        // activity's result to the ProfileUpdateCallback.
        modifyIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(new ProfileUpdateCallback(this, context, sessionId, intent, callback)));
        context.startActivity(modifyIntent);
    }
}
