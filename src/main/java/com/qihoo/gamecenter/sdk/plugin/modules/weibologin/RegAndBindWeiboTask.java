/*
 * Holds what RegAndBindWeiboRunnable needs. The caller sets the auth info and listener before the
 * thread starts; the HTTP client is made in the constructor, and the handler is tied to the
 * constructing thread's looper.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class RegAndBindWeiboTask {
    WeiboAuthInfo authInfo;
    private Context context;
    Intent intent;
    HttpClient2 dispatcher = null;
    RegAndBindListener listener = null;
    Handler handler = new Handler();

    public RegAndBindWeiboTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.dispatcher = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig());
    }
}
