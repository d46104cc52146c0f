package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.login.view.LoginCallback;

/**
 * The login screen's Weibo entry. Weibo authorizes the user (WeiboSsoLogin); a Weibo uid already
 * bound signs in to its account, another is first bound to this phone's account or to a new one
 * (TryBindCellUserByWeiboTask). The login saves the Weibo info with the account, so the next start
 * signs in by the stored token (WeiboAutoLogin); its result is handled as an auto login's.
 */
public final class WeiboLoginEntry implements WeiboProgressCallback, WeiboLoginAccountCallback, BindResultListener {
    final Activity activity;
    final Intent intent;
    final LoginCallback loginView;
    final LoginController loginController;
    final WeiboSsoLogin ssoLogin;
    WeiboAuthInfo authInfo;

    public WeiboLoginEntry(Activity activity, Intent intent, LoginCallback loginView, LoginController controller) {
        this.activity = activity;
        this.intent = intent;
        this.loginView = loginView;
        this.loginController = controller;
        this.ssoLogin = new WeiboSsoLogin(activity);
    }

    public void start() {
        ssoLogin.startLogin(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ssoLogin.onActivityResult(requestCode, resultCode, data);
    }

    /** Weibo authorized the user (null: he did not): is the uid bound to an account? */
    @Override
    public void onProgress(WeiboAuthInfo info) {
        if (info == null) {
            return;
        }
        authInfo = info;
        loginView.updateState(4, WeiboLoginUtil.buildProgressParams(info));
        new WeiboTokenLoginTask(activity, intent).login(info, this);
    }

    @Override
    public void onResult(boolean bound, WeiboLoginInfo info) {
        if (bound) {
            login(info);
        } else {
            new TryBindCellUserByWeiboTask(activity, intent).tryBind(authInfo, false, this);
        }
    }

    @Override
    public void onBindResult(BindResult bindResult) {
        if (bindResult != null && bindResult.success) {
            login(bindResult.loginInfo);
        } else {
            loginView.updateState(2, null);
        }
    }

    private void login(WeiboLoginInfo info) {
        loginController.setCustomLogin(false);
        loginController.setAccountSource(6);
        loginController.setQihooAccount(info.qihooAccount);
        WeiboAutoLogin autoLogin = new WeiboAutoLogin(activity, intent, loginView, loginController);
        loginController.login(new WeiboLoginResultListener(activity, loginController, info, true,
                new AutoLoginResultCallback(autoLogin)), loginController.createLoginInfo(true, null, null, info), false);
    }
}
