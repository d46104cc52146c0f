/*
 * Changes the user's name and nickname to the Weibo ones, at most once per account key. run makes
 * one GET per requested change and gathers the outcome in a JSON object. It then posts
 * HeadSyncRunnable to the modifier's handler, and HeadSyncCallback later sends that JSON to the
 * listener.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import org.json.JSONObject;

final class UserInfoModifyRunnable implements Runnable {
    final UserInfoModifier modifier;
    final String accountKey;
    final boolean modifyUserName;
    final boolean modifyNick;
    
    UserInfoModifyRunnable(UserInfoModifier modifier, String accountKey, boolean modifyUserName, boolean modifyNick) {
        this.modifier = modifier;
        this.accountKey = accountKey;
        this.modifyUserName = modifyUserName;
        this.modifyNick = modifyNick;
    }
    
    @Override
    public final void run() {
        String url;
        String res;
        try {
            JSONObject result = new JSONObject();
            // Once the flag for this account is set, no request is sent and the listener gets both
            // flags as false.
            if (PrefUtils.getBoolean(this.modifier.context, "info_modified_by_weibo" + accountKey)) {
                result.put("username_modified", false);
                result.put("nickname_modified", false);
                if (this.modifier.listener != null) {
                    this.modifier.handler.post(new UserInfoModifyResultRunnable(this.modifier, result.toString()));
                }
                return;
            }
            if (this.modifyUserName) {
                url = LoginUrls.getModifyUserNameUrl(this.modifier.authInfo.uname, this.modifier.intent);
                Logger.debug("Plugin.weibo.Modify360UserInfoTask", "modify username url: " + url);
                res = this.modifier.agent.get(url);
                Logger.debug("Plugin.weibo.Modify360UserInfoTask", "modify username res: " + res);
                try {
                    JSONObject json = new JSONObject(res);
                    // A missing errno counts as -1, so only an explicit 0 marks success; on
                    // failure the key is left out rather than set to false.
                    if (json.optInt("errno", -1) == 0) {
                        result.put("username_modified", true);
                        result.put("new_user_name", this.modifier.authInfo.uname);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.modifyNick) {
                // The nickname is the screen name, or the uname when that is empty; the chosen
                // value is what goes into "new_nick".
                String nick = this.modifier.authInfo.screenName;
                if (TextUtils.isEmpty(nick)) {
                    nick = this.modifier.authInfo.uname;
                }
                url = LoginUrls.getModifyNickUrl(nick, this.modifier.intent);
                Logger.debug("Plugin.weibo.Modify360UserInfoTask", "modify nick url: " + url);
                res = this.modifier.agent.get(url);
                Logger.debug("Plugin.weibo.Modify360UserInfoTask", "modify nick res: " + res);
                try {
                    JSONObject json = new JSONObject(res);
                    if (json.optInt("errno", -1) == 0) {
                        result.put("nickname_modified", true);
                        result.put("new_nick", nick);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.debug("Plugin.weibo.Modify360UserInfoTask", "being modify head shot!");
            // The head sync is posted even when there is no listener; the listener check happens
            // later in HeadSyncCallback.
            this.modifier.handler.post(new HeadSyncRunnable(this, result));
        } catch (Exception e) {
            // Any exception outside the inner catches skips the head sync, and the listener gets a
            // null result instead.
            e.printStackTrace();
            if (this.modifier.listener != null) {
                this.modifier.handler.post(new UserInfoModifyResultRunnable(this.modifier, null));
            }
        }
    }
}
