/*
 * Decides which profile step comes before adding friends. onFinished reads the modify_nickname and
 * modify_headshot flags from the JSON reply. A nickname request opens the container with function
 * code 63 and chains ModifyNickNameCallback. Otherwise a headshot request opens code 39 with
 * ModifyHeadShotCallback, unless the Weibo headshot is already marked synced for the current qid.
 * Both chained callbacks run AddFriendsTask themselves, so this method returns right after
 * launching. In every other case it runs AddFriendsTask with false.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileUpdateCallback implements IDispatcherCallback {
    final FriendsActionLauncher launcher;
    final Context context;
    final int requestCode;
    final Intent intent;
    final IDispatcherCallback callback;

    ProfileUpdateCallback(FriendsActionLauncher launcher, Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        this.launcher = launcher;
        this.context = context;
        this.requestCode = requestCode;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public final void onFinished(String response) {
        if (response != null) {
            try {
                JSONObject rs = new JSONObject(response);
                boolean needModifyNickNameed = rs.optBoolean("modify_nickname", false);
                boolean needModifyHeadShoted = rs.optBoolean("modify_headshot", false);
                // The synced flag is stored per account by appending the qid to the key; for
                // example, qid 123 reads weibo_head_synced123.
                boolean isSynced = PrefUtils.getBoolean(this.context, "weibo_head_synced" + DeviceUtils.getQid());
                // Nickname wins. When both flags are true, only the nickname screen opens, and
                // ModifyNickNameCallback then goes straight to AddFriendsTask with no headshot
                // step.
                if (needModifyNickNameed) {
                    Intent modifyIntent = new Intent();
                    modifyIntent.putExtra("function_code", 63);
                    modifyIntent.putExtra("insdk_version", this.intent.getStringExtra("insdk_version"));
                    modifyIntent.putExtra("screen_orientation", this.intent.getBooleanExtra("screen_orientation", false));
                    modifyIntent.putExtra("login_bg_transparent", this.intent.getBooleanExtra("login_bg_transparent", true));
                    modifyIntent.putExtra("is_from_login", true);
                    modifyIntent.setClassName(this.context.getPackageName(), FriendsActionLauncher.containerActivityClass);
                    // The chained callback gets this request's context, code, intent and callback,
                    // so the final answer still reaches the original caller.
                    modifyIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(new ModifyNickNameCallback(this.launcher, this.context, this.requestCode, this.intent, this.callback)));
                    this.context.startActivity(modifyIntent);
                    // Returning here keeps the fallback AddFriendsTask below from also running.
                    return;
                } else if (needModifyHeadShoted && !isSynced) {
                    Intent modifyIntent = new Intent();
                    modifyIntent.putExtra("function_code", 39);
                    modifyIntent.putExtra("insdk_version", this.intent.getStringExtra("insdk_version"));
                    modifyIntent.putExtra("screen_orientation", this.intent.getBooleanExtra("screen_orientation", false));
                    modifyIntent.putExtra("login_bg_transparent", this.intent.getBooleanExtra("login_bg_transparent", true));
                    modifyIntent.putExtra("is_from_login", true);
                    modifyIntent.setClassName(this.context.getPackageName(), FriendsActionLauncher.containerActivityClass);
                    modifyIntent.putExtra("callback_id", ActivityCallbackManager.addCallback(new ModifyHeadShotCallback(this.launcher, this.context, this.requestCode, this.intent, this.callback)));
                    this.context.startActivity(modifyIntent);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on a null or malformed reply, or when no profile screen is opened; false is
        // passed as the success flag.
        AddFriendsTask task = new AddFriendsTask(this.context, false);
        Context context = this.context;
        task.handle(context, this.requestCode, this.intent, this.callback);
    }
}
