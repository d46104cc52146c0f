/*
 * Pairs a Weibo login session with a Handler bound to the Looper of the thread that creates the
 * holder.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.os.Handler;

/**
 * 微博登陆异步处理类
 */
public final class WeiboLoginHolder {
    Handler handler = new Handler();
    public WeiboLoginSession session;
}
