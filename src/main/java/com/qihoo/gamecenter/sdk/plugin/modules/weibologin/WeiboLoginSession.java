package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * 微博绑定会话: receives the raw reply of a Weibo bind or token refresh on the handler's thread
 * (null when the request failed).
 */
public interface WeiboLoginSession {
    void onResult(String result);
}
