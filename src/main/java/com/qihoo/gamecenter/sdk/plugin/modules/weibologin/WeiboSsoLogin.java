/*
 * Starts Weibo SSO authorization through SsoHelper and relays each progress update to a
 * WeiboProgressCallback on this object's handler thread. The host activity must forward
 * onActivityResult so SsoHelper can finish the SSO exchange.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SsoCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.SsoHelper;

/**
 * 微博sso登陆接口
 */
public final class WeiboSsoLogin implements SsoCallback {
    
    private SsoHelper ssoHelper = new SsoHelper();
    private Activity activity = null;
    /**
     * Bound to the Looper of the thread that constructs this object, which is where progress is
     * delivered.
     */
    private Handler handler = new Handler();
    WeiboProgressCallback listener;
    
    public WeiboSsoLogin(Activity activity) {
        this.activity = activity;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onSsoProgress(WeiboAuthInfo info) {
        // SsoHelper may call this from any thread, and posting moves delivery onto the handler's
        // thread.
        handler.post(new LoginProgressRunnable(this, info));
    }
    
    /**
     * 微博授权登陆
     */
    public void startLogin(WeiboProgressCallback listener) {
        // The listener is set before authorize, so progress arriving straight away finds it.
        this.listener = listener;
        ssoHelper.authorize(activity, this);
    }
}
