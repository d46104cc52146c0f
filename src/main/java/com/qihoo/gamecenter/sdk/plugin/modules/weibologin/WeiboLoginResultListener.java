/*
 * Sits between the 360 login request and a WeiboLoginCallback. On errno 0 it can save the Weibo
 * info and records the device's login source and bind state. On errno 5043 it deletes the stored
 * link and asks LoginContext to remove the user, and WeiboRemovedUserHandler then reports back.
 * The data reaches the wrapped callback whether or not the listener was cancelled.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.account.ResultCallback;
import com.qihoo.gamecenter.sdk.plugin.login.LoginConfig;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

/**
 * 微博登陆后的数据处理
 */
public final class WeiboLoginResultListener extends AccountLoginListener {
    
    private LoginContext loginRequest;
    LoginConfig loginConfig;
    LoginController loginController;
    
    /**
     * 微博登陆后的帐号信息
     */
    private WeiboLoginInfo accountInfo;
    /**
     * 微博登陆成功后是否需要保存微博登陆信息
     */
    private boolean shouldSave;
    
    Context context;
    WeiboLoginCallback callback;
    
    public WeiboLoginResultListener(Context context, LoginController loginController,
            WeiboLoginInfo account, boolean isNeedSaveAccount, WeiboLoginCallback callback) {
        this.context = context;
        this.accountInfo = account;
        this.shouldSave = isNeedSaveAccount;
        this.loginController = loginController;
        // The login context and config are captured once here, and WeiboRemovedUserHandler reads
        // the config through this object.
        this.loginRequest = this.loginController.getLoginContext();
        this.loginConfig = this.loginController.getLoginConfig();
        this.callback = callback;
    }
    
    @Override
    public void onLoginResult(JSONObject data) {
        if (!cancelled) {
            try {
                
                // Null data throws inside the try, is logged, and null is still passed on to the
                // callback below.
                int errorCode = data.optInt("errno", -1);
                
                if (errorCode == 0) {
                    // 登陆成功，是否保存
                    if (shouldSave) {
                        // startAutoLogin passes false here, since its info already came from the
                        // store.
                        WeiboAccountInfoStore.saveAccountInfo(context, accountInfo);
                    }
                    
                    DeviceUtils.setLoginSource("sinaweibo");
                    DeviceUtils.setWeiboBindState("bindok");
                } else if (5043 == errorCode) {
                    // 帐号不存在
                    Logger.debug("Plugin.weibo.WeiboLoginResultListener",
                            "account not exist delete relationship!");
                    WeiboAccountInfoStore.deleteAccountInfo(context, accountInfo.qihooAccount);
                    // removeUserListener is already set, because field initializers run before the
                    // constructor body even though it is declared last.
                    loginRequest.removeUser(removeUserListener, accountInfo.qihooAccount);
                }
            } catch (Exception e) {
                Logger.error("Plugin.weibo.WeiboLoginResultListener", "onLoginResult Exception!", e);
            }
        }
        
        // Runs for every outcome, including cancellation and a caught exception.
        callback.onLoginResult(data);
    }
    
    /**
     * The handler also uses this object as its lock.
     */
    ResultCallback removeUserListener = new WeiboRemovedUserHandler(WeiboLoginResultListener.this);
}
