/*
 * Handles the answer passed in as result. On "true" it starts the SDK activity class with function
 * code 56, copying insdk_version and screen orientation from the controller's intent, and
 * registers a WeiboUnbindResultCallback for the outcome. Otherwise it records a refresh cancel for
 * the current qid through WeiboLoginUtil and ends the step through finishBind.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

final class WeiboUnbindCallback implements IDispatcherCallback {

    final FriendsSyncThread controller;
    /**
     * Forwarded unchanged to finishBind on the cancel path and through WeiboUnbindResultCallback
     * on the result path.
     */
    final boolean finishOnCancel;

    WeiboUnbindCallback(FriendsSyncThread controller, boolean finishOnCancel) {
        this.controller = controller;
        this.finishOnCancel = finishOnCancel;
    }

    @Override
    public final void onFinished(String result) {
        FriendsSyncThread c = controller;
        if ("true".equals(result)) {
            IDispatcherCallback weiboUnbindCallback = new WeiboUnbindResultCallback(this);
            String version = c.intent.getStringExtra("insdk_version");
            Intent intent = new Intent();
            intent.setClassName(c.context.getPackageName(), c.activityClass);
            intent.putExtra("insdk_version", version);
            intent.putExtra("function_code", 56);
            intent.putExtra("screen_orientation", c.intent
                    .getBooleanExtra("screen_orientation", false));
            // Only the registered callback's id travels in the intent; the activity reports back
            // through ActivityCallbackManager.
            intent.putExtra("callback_id", ActivityCallbackManager
                    .addCallback(weiboUnbindCallback));
            c.context.startActivity(intent);
        } else {
            WeiboLoginUtil.setRefreshCanceled(c.context, DeviceUtils.getQid());
            c.finishBind(finishOnCancel);
        }
    }
}
