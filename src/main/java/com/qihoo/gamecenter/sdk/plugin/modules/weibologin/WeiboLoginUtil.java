/*
 * Static helpers for Weibo login. One reads the uid from a token's JSON text, and one builds the
 * HTML progress message. startAutoLogin starts a 360 login from a saved Weibo account. The
 * remaining helpers keep per-account boolean preference flags whose keys are a fixed prefix
 * followed by the account.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.LoginController;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微博登陆帮助类
 */
public final class WeiboLoginUtil {
    
    /**
     * 解析token得到微博uid
     */
    public static String parseUidFromToken(String token) {
        // Returns null for an empty token, text that isn't a JSON object, or an object without
        // "uid". For example, {"uid":"123"} gives "123".
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "getUidFromWeiboToken Entry!");
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "token empty: " + TextUtils.isEmpty(token));
        
        String uid = null;
        if (!TextUtils.isEmpty(token)) {
            try {
                JSONObject json = new JSONObject(token);
                uid = json.getString("uid");
            } catch (Exception e) {
                Logger.error("Plugin.weibo.WeiboLoginUtil", "getUidFromWeiboToken Exception!", e);
            }
        }
        
        return uid;
    }
    
    /**
     * 生成微博登陆进度参数
     */
    public static Map buildProgressParams(WeiboAuthInfo weiboAuthInfo) {
        // Null info gives a null map. Otherwise there is one "login_progress_msg" entry, holding
        // the Weibo label and the uname in two colored font tags, with the uname inserted
        // unescaped.
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "genWeiboLoginProgressParam Entry!");
        HashMap<String, String> params = null;
        if (weiboAuthInfo != null) {
            Logger.debug("Plugin.weibo.WeiboLoginUtil", weiboAuthInfo.toString());
            
            String msg = "<font color='#666666'>"
                    + StringResources.getString(StringIds.user_sinaweibo)
                    + "</font>&nbsp;<font color='#ff7f16'>" + weiboAuthInfo.uname + "</font>";
            params = new HashMap<String, String>();
            params.put("login_progress_msg", msg);
        }
        return params;
    }
    
    /**
     * 执行微博自动登陆
     * 
     * @param weiboAccount
     *            保存的微博帐号信息
     */
    public static void startAutoLogin(final Context context, WeiboLoginInfo weiboAccount,
            LoginController loginController, WeiboLoginCallback listener) {
        // The controller is set up in this order: custom login off, source 6, account, then login
        // info. The result listener gets false for saving because the account already came from
        // the store.
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "doWeiboAutoLogin Entry!");
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "weibo account: " + weiboAccount);
        
        // 设定登陆帐号的来源类型是6
        loginController.setCustomLogin(false);
        loginController.setAccountSource(6);
        
        loginController.setQihooAccount(weiboAccount.qihooAccount);
        
        LoginInfo loginInfo = loginController.createLoginInfo(true, null, null, weiboAccount);
        // setLoginType is static, so it applies to LoginInfo as a whole, not just to the instance
        // built above.
        LoginInfo.setLoginType("4");
        
        WeiboLoginResultListener resultListener = new WeiboLoginResultListener(context,
                loginController, weiboAccount, false, listener);
        loginController.login(resultListener, loginInfo, false);
    }
    
    public static void setRefreshCanceled(Context context, String qihooAccount) {
        // The key is the prefix joined to the account, so "abc" gives "weibo_refresh_canceledabc".
        // No method in this class sets the flag back to false.
        PrefUtils.putBoolean(context, "weibo_refresh_canceled" + qihooAccount, true);
    }
    
    /**
     * The player would not renew his expired Weibo token: Weibo invites end at once from now on
     * (SdkUtils.reloadWeiboToken, after a renewal, lifts it).
     */
    public static void clearWeiboToken(Context context, String qid) {
        PrefUtils.putBoolean(context, "weibo_token_cleared" + qid, true);
    }

    public static boolean isTokenCleared(Context context, String qid) {
        // Reads the same key clearWeiboToken writes.
        return PrefUtils.getBoolean(context, "weibo_token_cleared" + qid);
    }

    public static boolean isRefreshCanceled(Context context, String qihooAccount) {
        // Reads the flag written by setRefreshCanceled under the same key.
        return PrefUtils.getBoolean(context, "weibo_refresh_canceled" + qihooAccount);
    }
}
