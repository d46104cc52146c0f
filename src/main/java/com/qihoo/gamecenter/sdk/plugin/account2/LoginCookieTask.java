/*
 * Task that builds the login URL from the login info and the caller's intent, fetches it through
 * the inherited requester with the login model, logs the URL and response, and returns the raw
 * response string. doInBackground only delegates to performRequest, so both entry points give the
 * same result.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class LoginCookieTask extends BaseDispatchTask {

    private LoginInfo loginParams;

    public LoginCookieTask(Context context, Intent intent, LoginInfo loginParams) {
        super(context, intent);
        this.loginParams = loginParams;
    }

    @Override
    protected final String performRequest() {
        String url = LoginUrls.getLoginUrl(loginParams, intent);
        Logger.debug("Plugin.GetLoginCookieTask", "url = " + url);
        String res = requester.doGetLoginInfo(url, HttpServerAgentImpl.MODEL_LOGIN);
        Logger.debug("Plugin.GetLoginCookieTask", "res = " + res);
        return res;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return performRequest();
    }

}
