/*
 * Holds the state for a token bind of a Weibo login. This is the auth info, the intent, the mobile
 * number, a WeiboBindCallback listener, an HTTP client obtained in the constructor, and a handler
 * tied to the constructing thread's looper. RegResponseHandler fills the fields before starting a
 * BindWeiboTokenTask thread.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class BindUserByWeiboTokenTask {
    WeiboAuthInfo authInfo;
    private Context context;
    Intent intent;
    HttpClient2 dispatcher = null;
    Handler handler = new Handler();
    String mobile = null;
    WeiboBindCallback listener = null;

    public BindUserByWeiboTokenTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.dispatcher = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig());
    }
}
