/*
 * Performs a Weibo bind request. The URL is built from the task's stored auth info plus the given
 * token and uid. The request goes through the task's dispatcher, which hands back the response
 * string synchronously. The result is then posted back through the task's handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class BindWeiboTokenTask implements Runnable {
    final BindUserByWeiboTokenTask helper;
    final String token;
    final String uid;
    
    BindWeiboTokenTask(BindUserByWeiboTokenTask task, String token, String uid) {
        helper = task;
        this.token = token;
        this.uid = uid;
    }
    
    @Override
    public void run() {
        String url = LoginUrls.getWeiboBindLoginUrl(helper.authInfo.uid,
                helper.authInfo.toAccessJson(), helper.authInfo.uname,
                helper.authInfo.email, token, uid, helper.intent);
        Logger.debug("Plugin.weibo.BindUserByWeiboTokenTask", "bind url: " + url);
        String res = helper.dispatcher.get(url);
        Logger.debug("Plugin.weibo.BindUserByWeiboTokenTask", "bind res: " + res);
        
        BindUserByWeiboTokenTask bindHelper = helper;
        // With no listener the response is only logged. The listener is read again inside
        // BindResultRunnable2 when the post runs.
        if (bindHelper.listener != null) {
            bindHelper.handler.post(new BindResultRunnable2(bindHelper, res));
        }
    }
}
