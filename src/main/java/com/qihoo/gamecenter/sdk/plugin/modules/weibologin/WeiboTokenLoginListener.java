/*
 * Continues a WeiboTokenLogin after the token check. On success it starts the 360 login with the
 * checked account, and on failure it reports null data.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

final class WeiboTokenLoginListener implements WeiboLoginAccountCallback {
    final WeiboTokenLogin host;
    
    WeiboTokenLoginListener(WeiboTokenLogin owner) {
        host = owner;
    }
    
    @Override
    public void onResult(boolean succOfLogin, WeiboLoginInfo result) {
        if (succOfLogin) {
            WeiboTokenLogin tokenLogin = host;
            WeiboLoginCallback callback = host.callback;
            WeiboLoginUtil.startAutoLogin(tokenLogin.context, result,
                    tokenLogin.loginController, callback);
        } else {
            if (host.callback != null) {
                // Callers must treat null data as a failed token check, and no server reply is
                // involved in that case.
                host.callback.onLoginResult((JSONObject)null);
            }
        }
    }
}
