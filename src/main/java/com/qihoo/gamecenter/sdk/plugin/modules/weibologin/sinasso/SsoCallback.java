package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;

/**
 * Hears a finished Weibo authorization: the token with the user's Weibo info (on a worker thread).
 */
public interface SsoCallback {
    void onSsoProgress(WeiboAuthInfo info);
}
