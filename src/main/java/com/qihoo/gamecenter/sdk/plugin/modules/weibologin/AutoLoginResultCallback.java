/*
 * Turns the server reply from a saved-account Weibo auto login into a login-view state. The JSON
 * goes to WeiboAutoLogin.handleAutoLoginResult, which saves the result and finishes the activity
 * on errno 0. Otherwise a WAP tip may be shown, and the view gets state 12 or state 2 depending on
 * the network. After either branch the controller's pending login request is cleared.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONObject;

final class AutoLoginResultCallback implements WeiboLoginCallback {
    final WeiboAutoLogin host;
    
    AutoLoginResultCallback(WeiboAutoLogin host) {
        this.host = host;
    }
    
    @Override
    public void onLoginResult(JSONObject data) {
        WeiboAutoLogin autoLogin = host;
        Logger.debug("Plugin.weibo.WeiboAutoLogin", "doOnWeiboLoginFine Entry!");
        Logger.debug("Plugin.weibo.WeiboAutoLogin",
                "return data = " + (data != null ? data.toString() : "null"));
        
        // Returns false for null data, a missing or non-zero errno, or an exception inside the
        // handler, so each of these takes the failure branch.
        boolean success = autoLogin.handleAutoLoginResult(data);
        if (success) {
            autoLogin.loginView.updateState(0, null);
        } else {
            if (SdkUtils.isWapNetwork(autoLogin.context)) {
                SdkUtils.showTip(autoLogin.context, 5,
                        StringResources.getString(StringIds.apn_wap_tips), true);
            }
            
            // State 12 and the network-settings screen are used only when the controller doesn't
            // skip network checks and the network is down. The cast requires the context to be an
            // Activity.
            if (!autoLogin.loginController.isNetworkCheckSkipped()
                    && SdkUtils.isNetworkUnavailable(autoLogin.context)) {
                SdkUtils.showNetworkSettings((Activity)autoLogin.context);
                autoLogin.loginView.updateState(12, null);
            } else {
                autoLogin.loginView.updateState(2, null);
            }
        }
        // 清除登陆请求数据
        autoLogin.loginController.clearLoginRequest();
    }
    
    /**
     * A user removal reported during auto login needs no action here.
     */
    @Override
    public void onUserRemoved(String callBackMsg) {}
    
}
