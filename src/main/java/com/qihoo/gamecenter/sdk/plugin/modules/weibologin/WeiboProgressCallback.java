package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * 微博授权登陆的进度回调
 */
public interface WeiboProgressCallback {
    
    /**
     * 授权登陆过程
     */
    void onProgress(WeiboAuthInfo info);
}
