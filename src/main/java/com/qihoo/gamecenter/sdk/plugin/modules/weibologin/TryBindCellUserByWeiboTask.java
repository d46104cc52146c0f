/*
 * Binds a Weibo login to an account. tryBind either goes straight to register-and-bind or first
 * runs phone verification, whose RegResponseHandler starts a token bind or falls back to
 * regAndBind. Both reply methods parse the outer JSON into a BindResult and may start a
 * UserInfoModifier when the account has a generated username or an empty nickname; that path
 * finishes in onModifyFinish. Every path ends in notifyResult, which posts the result, possibly
 * null, to the listener. The result field is shared across these callbacks, so onModifyFinish
 * relies on a reply method having set it.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifier;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

public final class TryBindCellUserByWeiboTask implements RegAndBindListener, WeiboBindCallback, WeiboModifyListener {
    WeiboAuthInfo authInfo;
    Context context;
    Intent intent;
    BindResultListener listener;
    /**
     * Created with this object, so every listener call runs on the constructing thread, which must
     * have a looper.
     */
    private Handler handler = new Handler();
    private BindResult result = null;
    /**
     * Set on each tryBind call; true skips phone verification.
     */
    private boolean forceReg = false;

    public TryBindCellUserByWeiboTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * Stores the listener and auth info that all later callbacks read, so they must be set here
     * before any reply arrives. Calling it again on the same object replaces them.
     */
    public final void tryBind(WeiboAuthInfo authInfo, boolean forceReg, BindResultListener listener) {
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "bind Entry!");
        this.listener = listener;
        this.authInfo = authInfo;
        this.forceReg = forceReg;
        if (this.forceReg) {
            Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "force reg detected! do reg!");
            regAndBind();
            return;
        }
        // The verifier's callback, RegResponseHandler, decides between a token bind and
        // register-and-bind.
        new PhoneVerifier().verify(this.context, this.intent, new RegResponseHandler(this));
    }

    /**
     * Starts the register-and-bind request on a new thread. The reply returns to
     * onRegAndBindResult through the register task's handler, which is created here on the calling
     * thread.
     */
    final void regAndBind() {
        RegAndBindWeiboTask regTask = new RegAndBindWeiboTask(this.context, this.intent);
        WeiboAuthInfo authInfo = this.authInfo;
        Logger.debug("Plugin.weibo.RegAndBindWeiboTask", "reg Entry!");
        regTask.authInfo = authInfo;
        regTask.listener = this;
        new Thread(new RegAndBindWeiboRunnable(regTask)).start();
    }

    @Override // com.qihoo.gamecenter.sdk.plugin.modules.weibologin.RegAndBindListener
    public final void onRegAndBindResult(String res) {
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "onRegAndBindResult Entry!");
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", res);
        // Null content, from bad JSON or a nonzero error_code, leaves the BindResult with only
        // rawResult set, and it is reported below.
        JSONObject content = getLoginResContent(res);
        this.result = new BindResult();
        this.result.rawResult = res;
        if (content != null) {
            try {
                if (content.optInt("errno", -1) == 0) {
                    this.result.success = true;
                    this.result.loginInfo = new WeiboLoginInfo();
                    // This path always marks the user as a shadow user (1), unlike the token path,
                    // which reads the flag from the reply.
                    this.result.shadowUser = 1;
                    JSONObject user = content.getJSONObject("user");
                    this.result.loginInfo.qihooAccount = LoginUrls.getUserNameFromResult(user);
                    this.result.loginInfo.weiboInfo = this.authInfo;
                    // When a modify has started, reporting is left to onModifyFinish; returning
                    // here avoids a second notification.
                    if (checkModify360UserInfos(user)) {
                        return;
                    }
                }
            } catch (Exception e) {
                // A missing user object throws after success was already set true, so the reported
                // result keeps success true with the default empty account.
                Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "onRegAndBindResult Exception!", e);
            }
        }
        notifyResult(this.result);
    }

    @Override // com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboModifyListener
    public final void onModifyFinish(String res, WeiboAuthInfo authInfo) {
        boolean usernameModify;
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "onModifyFinish Entry!");
        try {
            JSONObject obj = new JSONObject(res);
            obj.optBoolean("nickname_modified", false);
            if (!obj.optBoolean("username_modified", false)) {
                usernameModify = false;
            } else {
                usernameModify = true;
            }
            if (usernameModify) {
                // Example: {"username_modified":true} with uname "abc" sets qihooAccount to "abc".
                this.result.loginInfo.qihooAccount = authInfo.uname;
            }
        } catch (Exception e) {
            // Bad JSON keeps the account as it was, and the result is still reported below.
            Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "onModifyFinish Exception!", e);
        }
        notifyResult(this.result);
    }

    @Override // com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboBindCallback
    public final void onBindResult(String res, String qihooToken) {
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", "onQihooTokenBindResult Entry!");
        Logger.debug("Plugin.weibo.TryBindCellUserByWeiboTask", res);
        this.result = new BindResult();
        this.result.rawResult = res;
        JSONObject content = getLoginResContent(res);
        if (content != null) {
            try {
                if (content.optInt("errno", -1) == 0) {
                    this.result.success = true;
                    this.result.loginInfo = new WeiboLoginInfo();
                    JSONObject user = content.getJSONObject("user");
                    this.result.shadowUser = user.optInt("is_shadow_user", 0);
                    // Example: is_shadow_user 0 with token "t1" uses "t1", while is_shadow_user 1
                    // or an empty token uses the username read from the user object.
                    if (this.result.shadowUser != 0 || TextUtils.isEmpty(qihooToken)) {
                        this.result.loginInfo.qihooAccount = LoginUrls.getUserNameFromResult(user);
                    } else {
                        this.result.loginInfo.qihooAccount = qihooToken;
                    }
                    this.result.loginInfo.weiboInfo = this.authInfo;
                    if (checkModify360UserInfos(user)) {
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "onQihooTokenBindResult Exception!", e);
            }
        }
        notifyResult(this.result);
    }

    /**
     * Returns true only when it has started a UserInfoModifier, which then owns the final
     * notification. A missing username, nickname or qid throws and returns false, so the caller
     * reports at once.
     */
    private boolean checkModify360UserInfos(JSONObject user) {
        boolean usernameInit = true;
        if (user == null) {
            return false;
        }
        boolean ret = false;
        try {
            String uname = user.getString("username");
            String screenName = user.getString("nickname");
            String qid = user.getString("qid");
            // Example: username "360U123" with nickname "Bob" gives usernameInit true and
            // nicknameInit false, so a modify starts.
            if (!uname.startsWith("360U")) {
                usernameInit = false;
            }
            boolean nicknameInit = TextUtils.isEmpty(screenName);
            if (nicknameInit || usernameInit) {
                new UserInfoModifier(this.context, this.intent).modify(this.authInfo, usernameInit, nicknameInit, qid, this);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "checkModify360UserInfos Exception!", e);
            return ret;
        }
    }

    /**
     * Returns the "content" object only when the outer error_code is 0. A missing error_code
     * counts as -1, and like bad JSON or a missing content object it gives null. The inner content
     * carries its own errno.
     */
    private static JSONObject getLoginResContent(String res) {
        JSONObject content = null;
        try {
            JSONObject obj = new JSONObject(res);
            int errno = obj.optInt("error_code", -1);
            if (errno == 0) {
                content = obj.getJSONObject("content");
            }
        } catch (Exception e) {
            Logger.error("Plugin.weibo.TryBindCellUserByWeiboTask", "getLoginResContent Exception!", e);
        }
        return content;
    }

    /**
     * Posts rather than calls, so the listener runs on this object's handler thread even when a
     * reply arrived on a worker thread; with no listener the result is dropped.
     */
    final void notifyResult(BindResult result) {
        if (this.listener != null) {
            this.handler.post(new BindResultRunnable(this, result));
        }
    }
}
