/*
 * Starts a forum login for the signed-in user: without a login or user name it fails at once,
 * otherwise it runs BbsQueryTask, whose reply goes to BbsQueryLoginTask and then BbsLoginTask,
 * each reporting through listener.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.garvotor.outsdk.bbs.request.BbsQueryTask;

/**
 * 论坛登录
 */
public final class BbsLoginManager {

    Context context;
    Intent intent;

    public BbsLoginListener listener;

    public BbsLoginManager(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public final void login() {
        if (!CurrentUser.isLogin() || !CurrentUser.hasUserName()) {
            if (null != listener) {
                listener.onLoginFailure();
                listener.onLoginComplete();
            }
        } else {
            // A cached session reports success right away, yet the query still runs afterwards, so
            // the listener may hear from both paths.
            if (BbsHelper.isLoggedIn() && null != listener) {
                listener.onLoginSuccess();
                listener.onLoginComplete();
            }
            new BbsQueryTask(context, intent)
                    .execute(new BbsQueryLoginTask(this), new String[0]);
        }
    }
}
