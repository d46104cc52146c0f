package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Replaces the Weibo token that the server keeps for the current user with a new one. The reply
 * comes to the listener on the constructing thread's looper.
 */
public final class WeiboTokenRefreshTask {
    WeiboLoginSession listener;
    Handler handler = new Handler();

    public final void refresh(Context context, Intent intent, WeiboAuthInfo authInfo, WeiboLoginSession listener) {
        this.listener = listener;
        new Thread(new WeiboRefreshRunnable(this, context, intent, authInfo)).start();
    }
}
