/*
 * Receives the outcome of the rebind screen. On "true" it sets the bind state to "bindnew",
 * reloads the token and repeats the share with the task's intent. Any other value posts a 4002
 * "weibo token refresh failed!" error.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class WeiboRebindCallback
        implements IDispatcherCallback {
    WeiboRebindCallback(WeiboBindCallback2 callback2) {
        this.callback2 = callback2;
    }
    
    WeiboBindCallback2 callback2;

    @Override
    public final void onFinished(String data) {
        if ("true".equals(data)) {
            DeviceUtils.setWeiboBindState("bindnew");
            SdkUtils.reloadWeiboToken(this.callback2.task.context);
            // The retry goes through a new WeiboExpireCallback, so a reply that is still expired
            // is handled by the same expiry logic as the first attempt.
            new SinaWeiboShareModule(callback2.task.context).handle(callback2.task.context, callback2.task.functionCode,
                    callback2.task.intent, new WeiboExpireCallback(callback2.task));
        } else {
            String errMsg = SdkUtils.buildErrorResult(4002, "weibo token refresh failed!");
            callback2.task.postResult(errMsg);
        }
    }
}
