/*
 * Builds the request URL for the call that binds an account name to a QID with an SMS code. It
 * fills a parameter map, logs a copy with the code masked, and hands the real map to
 * PassportUrlUtil with the "json" format and the app key.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.request;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;

import java.util.HashMap;

/**
 * 用户名绑定请求Url
 */
public final class AccountBindUrlBuilder {
    /**
     * 组装用户名绑定请求Url
     * @param accountName 用户名
     * @param smscode  验证码
     * @param qid   用户QID
     * @param appKey appKey
     * @return String 绑定接口请求Url
     */
    public static String buildAccountBindUrl(String accountName,
            String smscode, String qid, String appKey) {
        // The account and QID are logged in plain text, but the SMS code is never written to the
        // log.
        Logger.verbose("BindUtils", "account = " + accountName);
        Logger.verbose("BindUtils", "smscode = ***");
        Logger.verbose("BindUtils", "qid = " + qid);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", accountName);
        // The type is fixed at "2" and the method at "CommonAccount.accountBind", so every URL
        // built here targets the same bind call.
        params.put("type", "2");
        params.put("smscode", smscode);
        params.put("qid", qid);
        params.put("method", "CommonAccount.accountBind");
        // 日志中隐藏验证码
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        // Only the copy is masked, so params still carries the real code into the URL below.
        loggedParams.put("smscode", "***");
        Logger.debug("BindUtils", "getAccountBindUrl parms = " + loggedParams);
        // The finished URL is logged as well.
        String url = PassportUrlUtil.buildPassportUrl(params, "json", appKey);
        Logger.debug("BindUtils", "AccountBindUrl url = " + url);
        return url;
    }
}
