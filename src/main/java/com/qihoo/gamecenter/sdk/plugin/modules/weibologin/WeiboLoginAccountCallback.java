package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Hears whether a saved Weibo login may go on: on success the account with its Weibo info, on
 * failure the info checked.
 */
public interface WeiboLoginAccountCallback {
    void onResult(boolean succOfLogin, WeiboLoginInfo info);
}
