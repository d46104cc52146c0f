/*
 * Receives a Weibo bind request's raw response and a mobile value; BindResultRunnable2 calls it on
 * the bind task's handler.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * 微博绑定回调
 */
public interface WeiboBindCallback {
    
    void onBindResult(final String result, final String mobile);
}
