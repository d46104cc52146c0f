/*
 * Shared state for a head-shot sync: context, auth info, an optional listener, and a handler tied
 * to the constructing thread's looper.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.os.Handler;

public final class SyncWeiboHeadShotTask {
    WeiboAuthInfo authInfo;
    Context context;
    HeadSyncListener listener;
    Handler handler = new Handler();

    public SyncWeiboHeadShotTask(Context context, WeiboAuthInfo authInfo) {
        this.context = context;
        this.authInfo = authInfo;
    }
}
