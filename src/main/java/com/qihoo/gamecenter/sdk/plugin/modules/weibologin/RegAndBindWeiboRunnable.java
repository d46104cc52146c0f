/*
 * Runs the register-and-bind request off the calling thread. It builds the URL from the task's
 * Weibo auth fields and intent, performs a GET through the task's client and posts the reply to
 * the task's handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class RegAndBindWeiboRunnable implements Runnable {
    final RegAndBindWeiboTask task;

    RegAndBindWeiboRunnable(RegAndBindWeiboTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String url = LoginUrls.getWeiboBindRegUrl(this.task.authInfo.uid, this.task.authInfo.toAccessJson(), this.task.authInfo.uname, this.task.authInfo.email, this.task.intent);
        Logger.debug("Plugin.weibo.RegAndBindWeiboTask", "url: " + url);
        String res = this.task.dispatcher.get(url);
        Logger.debug("Plugin.weibo.RegAndBindWeiboTask", "res: " + res);
        // Without a listener the reply is dropped, because ResultPostRunnable calls the listener
        // without checking it.
        if (this.task.listener != null) {
            this.task.handler.post(new ResultPostRunnable(this.task, res));
        }
    }
}
