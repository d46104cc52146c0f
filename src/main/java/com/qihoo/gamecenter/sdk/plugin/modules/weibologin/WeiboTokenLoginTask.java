/*
 * Starts a Weibo token login on a new thread. It keeps the state that WeiboTokenLoginRunnable
 * reads: the intent for the URL, the HTTP agent, the callback and the handler for the result.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class WeiboTokenLoginTask {
    WeiboLoginAccountCallback callback;
    /**
     * Because the handler is created with the object, results run on the looper of the
     * constructing thread.
     */
    Handler handler = new Handler();
    WeiboAuthInfo authInfo;
    Context context;
    Intent intent;
    HttpClient2 agent;

    public WeiboTokenLoginTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.agent = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig());
    }

    public final void login(WeiboAuthInfo uid, WeiboLoginAccountCallback callback) {
        Logger.debug("Plugin.weibo.LoginByWeiboTokenTask", "login Entry!");
        // The callback is set before the thread starts, because the worker checks it only when it
        // posts.
        this.callback = callback;
        this.authInfo = uid;
        new Thread(new WeiboTokenLoginRunnable(this, uid)).start();
    }
}
