package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

/**
 * Reads the reply of the login by Weibo token on the task's handler: errno 0 names the account
 * bound to the Weibo uid, which the callback gets with the Weibo info; anything else (or no
 * reply) is a failure.
 */
final class WeiboTokenLoginResultRunnable implements Runnable {
    final WeiboTokenLoginTask task;
    final String response;

    WeiboTokenLoginResultRunnable(WeiboTokenLoginTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public final void run() {
        WeiboLoginInfo info = null;
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errno", -1) == 0) {
                info = new WeiboLoginInfo();
                info.qihooAccount = LoginUrls.getUserNameFromResult(json.optJSONObject("user"));
                info.weiboInfo = task.authInfo;
            }
        } catch (Exception e) {
            Logger.error("Plugin.weibo.LoginByWeiboTokenTask", "parse res exception!", e);
        }
        task.callback.onResult(info != null, info);
    }
}
