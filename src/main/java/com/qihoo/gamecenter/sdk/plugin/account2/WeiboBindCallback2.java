/*
 * Handles the answer to the expired-token confirmation dialog. An answer of "true" opens
 * ContainerActivity with function code 56 and a WeiboRebindCallback. Any other answer clears the
 * stored token for the current qid and posts a 4002 "weibo token expire" error.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class WeiboBindCallback2
        implements IDispatcherCallback {
    WeiboBindCallback2(InviteFriendByWeiboTask task) {
        this.task = task;
    }

    InviteFriendByWeiboTask task;

    @Override
    public final void onFinished(String data) {
        // Only the exact string "true" counts as confirmation, so a null or any other text takes
        // the clearing branch.
        if ("true".equals(data)) {
            InviteFriendByWeiboTask _this = this.task;
            WeiboRebindCallback weiboRebindCallback = new WeiboRebindCallback(this);
            String insdkVersion = _this.intent.getStringExtra("insdk_version");

            Intent intent = new Intent();
            intent.setClassName(_this.context.getPackageName(),
                    "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
            intent.putExtra("insdk_version", insdkVersion);
            intent.putExtra("function_code", 56);
            // The orientation flag is copied from the original intent as a boolean, defaulting to
            // false.
            intent.putExtra("screen_orientation", _this.intent.getBooleanExtra("screen_orientation", false));
            // The id returned by addCallback travels as callback_id, which ties the launched
            // screen to WeiboRebindCallback.
            intent.putExtra("callback_id", ActivityCallbackManager.addCallback(weiboRebindCallback));
            _this.context.startActivity(intent);
        } else {
            InviteFriendByWeiboTask _this = this.task;
            WeiboLoginUtil.clearWeiboToken(_this.context, DeviceUtils.getQid());
            String errMsg = SdkUtils.buildErrorResult(4002, "weibo token expire");
            _this.postResult(errMsg);
        }
    }
}
