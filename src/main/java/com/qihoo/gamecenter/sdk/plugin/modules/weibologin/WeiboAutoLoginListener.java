/*
 * Continues auto login once WeiboTokenChecker has finished. On success it starts the 360 login
 * with the account the checker returned, reporting through AutoLoginResultCallback. On failure it
 * sets view state 12 when the network is down and state 2 otherwise, without the controller's
 * network-check skip test.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class WeiboAutoLoginListener implements WeiboLoginAccountCallback {
    final WeiboAutoLogin host;
    
    WeiboAutoLoginListener(WeiboAutoLogin host) {
        this.host = host;
    }
    
    @Override
    public void onResult(boolean succOfLogin, WeiboLoginInfo weiboAccount) {
        WeiboAutoLogin autoLogin = host;
        if (succOfLogin) {
            WeiboLoginCallback listener = new AutoLoginResultCallback(autoLogin);
            WeiboLoginUtil.startAutoLogin(autoLogin.context, weiboAccount,
                    autoLogin.loginController, listener);
        } else if (SdkUtils.isNetworkUnavailable(autoLogin.context)) {
            autoLogin.loginView.updateState(12, null);
        } else {
            autoLogin.loginView.updateState(2, null);
        }
    }
}
