/*
 * Holds the state that one user-info modify run needs and starts that run on a new thread.
 * UserInfoModifyRunnable and the later callbacks read the context, intent, agent, authInfo and
 * listener from here and post back through handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

public final class UserInfoModifier {
    WeiboModifyListener listener;
    WeiboAuthInfo authInfo;
    /**
     * new Handler() binds to the looper of the thread that builds this object, so every result is
     * delivered on that thread.
     */
    Handler handler = new Handler();
    Context context;
    Intent intent;
    HttpClient2 agent;

    public UserInfoModifier(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.agent = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig());
    }

    public final void modify(WeiboAuthInfo info, boolean modifyUsername, boolean modifyNick, String accId, WeiboModifyListener listener) {
        this.authInfo = info;
        this.listener = listener;
        new Thread(new UserInfoModifyRunnable(this, accId, modifyUsername, modifyNick)).start();
    }
}
