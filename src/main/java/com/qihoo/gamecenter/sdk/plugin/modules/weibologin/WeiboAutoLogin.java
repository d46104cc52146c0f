/*
 * Runs automatic login for a 360 account linked to Weibo. autoLogin loads the saved info, primes
 * LoginController and the login view, then asks WeiboTokenChecker to refresh the token.
 * WeiboAutoLoginListener continues with WeiboLoginUtil.startAutoLogin, and AutoLoginResultCallback
 * feeds the server reply back into handleAutoLoginResult. The success path needs the context to be
 * an Activity that implements ActivityInitInterface.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

public final class WeiboAutoLogin {
    
    /**
     * context, loginView and loginController are read directly by AutoLoginResultCallback and
     * WeiboAutoLoginListener.
     */
    public Context context;
    private Intent intent;
    LoginCallback loginView;
    LoginController loginController;
    
    private String insdkVersion;
    
    public WeiboAutoLogin(Context context, Intent intent, LoginCallback loginView,
            LoginController controller) {
        this.context = context;
        this.intent = intent;
        this.loginView = loginView;
        loginController = controller;
        
        // The intent must be non-null. This value is passed to reportLoginFinished after a
        // successful auto login.
        insdkVersion = this.intent.getStringExtra("insdk_version");
    }
    
    public boolean isWeiboAccount(String account) {
        return WeiboAccountInfoStore.isAccountLogin(context, account);
    }
    
    // 处理自动登陆结果
    final boolean handleAutoLoginResult(JSONObject data) {
        // Returns true only for non-null data whose errno is 0. For example, {"errno":0} is saved
        // and reported, giving true, while {"errmsg":"x"} reads errno as -1 and gives false. If
        // any step after the errno test throws, the exception is logged and false is returned.
        Logger.debug("Plugin.weibo.WeiboAutoLogin",
                "return data = " + (data != null ? data.toString() : "null"));
        
        boolean isSucc = false;
        try {
            
            if (data == null) { return false; }
            
            int callBackCode = data.optInt("errno", -1);
            data.optString("errmsg", null);
            
            if (0 == callBackCode) {
                String account = loginController.getLoginAccount();
                
                // 处理登陆成功后动作
                loginController.saveLoginResult(data, account, "auto", false);
                
                // 判断是否是容器登陆.若是则回调直接返回
                if (loginView != null) {
                    // The JSON is passed as text to the activity's callback. The activity is
                    // finished before the finished login is reported.
                    ActivityInitInterface act = (ActivityInitInterface)context;
                    Logger.debug("Plugin.weibo.WeiboAutoLogin", "setFinish , data is "
                            + data.toString());
                    act.execCallback(data.toString());
                    ((Activity)context).finish();
                    loginController.reportLoginFinished(account, insdkVersion);
                }
                
                isSucc = true;
                
            }
        } catch (Exception e) {
            Logger.error("Plugin.weibo.WeiboAutoLogin", "doOnWeiboLoginFine Exception!", e);
        }
        return isSucc;
    }
    
    public void autoLogin(String qihooAccount) {
        
        // 从库中取出已保存的微博相关信息
        WeiboLoginInfo weiboAccount = WeiboAccountInfoStore.getAccountInfo(context,
                qihooAccount);
        // qihooAccount must have a stored entry (see isWeiboAccount), because getAccountInfo
        // returns null otherwise.
        loginController.setQihooAccount(weiboAccount.qihooAccount);
        // Source 6 is set again by WeiboLoginUtil.startAutoLogin.
        loginController.setAccountSource(6);
        
        // 更新登陆提示信息
        if (loginView != null) {
            // Shows the Weibo name in the progress message built by buildProgressParams.
            loginView.updateState(4, WeiboLoginUtil.buildProgressParams(weiboAccount.weiboInfo));
        }
        
        // 记录最后登录的用户名
        loginController.setLastUserName(weiboAccount.weiboInfo.uname);
        
        loginController.setLastLoginType(StringResources.getString(StringIds.user_sinaweibo));
        
        // 检查微博token是否有效
        // The token check's result comes back to WeiboAutoLoginListener, which starts the 360
        // login only on success.
        new WeiboTokenChecker().updateWeiboInfo(context, weiboAccount, new WeiboAutoLoginListener(this));
    }
}
