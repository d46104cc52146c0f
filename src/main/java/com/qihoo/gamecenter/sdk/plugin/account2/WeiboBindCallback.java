/*
 * Handles the answer passed in as result. On "true" it starts the SDK activity class with function
 * code 55, copying insdk_version and screen orientation from the controller's intent, and
 * registers a WeiboBindResultCallback to receive the outcome. On any other value it saves a
 * per-user bind-canceled preference and ends the step through finishBind.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

final class WeiboBindCallback implements IDispatcherCallback {

    final FriendsSyncThread controller;
    /**
     * Forwarded unchanged to finishBind, both on the cancel path here and through
     * WeiboBindResultCallback on the result path.
     */
    final boolean finishOnCancel;

    WeiboBindCallback(FriendsSyncThread controller, boolean finishOnCancel) {
        this.controller = controller;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onFinished(String result) {
        FriendsSyncThread c = controller;
        if ("true".equals(result)) {
            IDispatcherCallback weiboBindCallback = new WeiboBindResultCallback(this);
            String insdkVer = c.intent.getStringExtra("insdk_version");
            Intent intent = new Intent();
            intent.setClassName(c.context.getPackageName(), c.activityClass);
            intent.putExtra("insdk_version", insdkVer);
            intent.putExtra("function_code", 55);
            intent.putExtra("screen_orientation", c.intent
                    .getBooleanExtra("screen_orientation", false));
            // Only the registered callback's id travels in the intent; the started activity
            // reports back through ActivityCallbackManager.
            intent.putExtra("callback_id", ActivityCallbackManager
                    .addCallback(weiboBindCallback));
            c.context.startActivity(intent);
        } else {
            // The key ends with the current qid, so the cancel mark applies to this user only.
            PrefUtils.putBoolean(c.context,
                    "weibo_bind_canceled" + DeviceUtils.getQid(), true);
            c.finishBind(finishOnCancel);
        }
    }
}
