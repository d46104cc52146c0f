/*
 * Logs in a linked 360 account with its stored Weibo token for a caller-supplied
 * WeiboLoginCallback. The token check reports to WeiboTokenLoginListener, which either starts the
 * 360 login or reports null. Unlike WeiboAutoLogin, it touches no view and finishes no activity.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.account.LoginController;

public final class WeiboTokenLogin {
    
    public WeiboTokenLogin(Context context, Intent intent, LoginController controller) {
        this.context = context;
        this.intent = intent;
        loginController = controller;
    }
    
    Context context;
    private Intent intent;
    LoginController loginController;
    WeiboLoginCallback callback;
    
    public void login(String qihooAccount, WeiboLoginCallback listener) {
        // Kept in a field because WeiboTokenLoginListener reads host.callback later. A second
        // login before the first completes replaces it.
        callback = listener;
        
        // 从库中取出已保存的微博相关信息
        WeiboLoginInfo weiboAccount = WeiboAccountInfoStore.getAccountInfo(context,
                qihooAccount);
        
        // 检查微博token, 有效则登陆
        // The token check's result comes back to WeiboTokenLoginListener.
        new WeiboTokenChecker().updateWeiboInfo(context, weiboAccount, new WeiboTokenLoginListener(this));
    }
}
