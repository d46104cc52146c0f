/*
 * Logs in with a stored Weibo token. It sends one GET built by LoginUrls from the uid and access
 * JSON, then posts the raw reply to the task's callback through the task's handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class WeiboTokenLoginRunnable implements Runnable {
    final WeiboTokenLoginTask task;
    final WeiboAuthInfo authInfo;

    WeiboTokenLoginRunnable(WeiboTokenLoginTask task, WeiboAuthInfo authInfo) {
        this.task = task;
        this.authInfo = authInfo;
    }
    
    @Override
    public final void run() {
        // A null or invalid auth info ends the run without any request, and the callback gets a
        // null response.
        if (this.authInfo == null || !this.authInfo.isValid()) {
            if (this.task.callback != null) {
                this.task.handler.post(new WeiboTokenLoginResultRunnable(this.task, null));
            }
            return;
        }
        String url = LoginUrls.getWeiboLoginUrl(this.authInfo.uid, this.authInfo.toAccessJson(), this.task.intent);
        // the query string carries the OAuth token, so only the part before it is logged
        Logger.debug("Plugin.weibo.LoginByWeiboTokenTask", "url: " + (url == null ? null : url.split("\\?")[0]));
        // This uses the agent the task built from its context and the SDK HTTP config.
        String response = this.task.agent.get(url);
        Logger.debug("Plugin.weibo.LoginByWeiboTokenTask", "res: " + response);
        if (this.task.callback != null) {
            this.task.handler.post(new WeiboTokenLoginResultRunnable(this.task, response));
        }
    }
}
