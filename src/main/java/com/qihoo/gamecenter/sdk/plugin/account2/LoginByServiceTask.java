/*
 * Logs in through a bound AccountService on an ActionTask background thread and turns the
 * service's raw reply into the result JSON. computeResult gathers the package name, login type and
 * its numeric code, passport key and login URL from the LoginInfo and intent, and adds an auth URL
 * unless the response type is token. It then calls login with a two-slot output array. Slot 1
 * holds the reply: saveLoginExtras stores its qt and qid, and buildResultJson combines it with the
 * returned errno into the string the ActionTask callback receives.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.account.aidl.AccountService;
import com.qihoo.gamecenter.sdk.plugin.account.LoginTypes;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.login.LoginInfo;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public final class LoginByServiceTask extends ActionTask {
    private LoginInfo loginParams;
    private AccountService accountService;

    public LoginByServiceTask(Context context, Intent intent, LoginInfo loginParams, AccountService accountService) {
        super(context, intent);
        this.loginParams = loginParams;
        this.accountService = accountService;
    }

    /**
     * On failure the output is only {"errno":n}. On errno 0 it adds data, with code taken from
     * auth_code plus state, and user, taken from the fields object or else an object holding qid.
     * Example: errno 0 with {"auth_code":"a","qid":"7"} gives data {"code":"a","state":""} and
     * user {"qid":"7"}.
     */
    private static String buildResultJson(int errno, String response) {
        String tag = "LoginByServiceTask";
        Logger.debug(tag, response);
        JSONObject json = new JSONObject();

        try {
            json.put("errno", errno);
            if (errno == 0) {
                JSONObject data = new JSONObject();
                JSONObject responseJson = new JSONObject(response);
                data.put("code", responseJson.optString("auth_code", ""));
                data.put("state", responseJson.optString("state", ""));
                JSONObject user = responseJson.optJSONObject("fields");
                if (user == null) {
                    user = new JSONObject();
                    String qid = responseJson.optString("qid");
                    if (qid != null) {
                        user.put("qid", qid);
                    }
                }

                json.put("user", user);
                json.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonString = json.toString();
        tag = "LoginByServiceTask";
        Logger.debug(tag, "convertJsonString: " + jsonString);
        return jsonString;
    }

    /**
     * Returns whether qt was present, and computeResult ignores that value. A parse error stops
     * processing, so qid is saved only when the reply parses and any qt has been saved first.
     */
    private static boolean saveLoginExtras(Context context, String response) {
        boolean hasQt = false;

        try {
            JSONObject json = new JSONObject(response);
            if (json.has("qt")) {
                DeviceUtils.saveQt(json.getString("qt"), ";");
                hasQt = true;
            }

            if (json.has("qid")) {
                DeviceUtils.saveQid(context, json.getString("qid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hasQt;
    }

    @Override
    protected final String computeResult() {
        String result = null;
        // Without a bound service the task returns null, and the callback receives null as its
        // result.
        if (this.accountService != null) {
            String packageName = this.context.getPackageName();
            String loginType = this.loginParams.getLoginType();
            String clientParam = IntentUtils.getPassportKey(this.intent);
            int loginTypeCode = LoginTypes.toCode(loginType);
            String params = LoginUrls.getLoginUrl(this.loginParams, this.intent);
            String extras = null;
            // This runs outside the try below, so a null response type would throw here rather
            // than yield a null result.
            if (!IntentUtils.getResponseType(this.intent).equals("token")) {
                extras = LoginUrls.buildAuthUrl(this.context, this.intent);
            }

            // The service fills this array: slot 0 is only logged, while slot 1 carries the reply
            // that is saved and converted.
            String[] results = new String[2];

            try {
                int errno = this.accountService.login(packageName, loginType, clientParam, loginTypeCode, params, extras, results);
                String tag = "LoginByServiceTask";
                String prefix = "result[0]=";
                String value;
                if (results[0] != null) {
                    value = results[0];
                } else {
                    value = "null";
                }

                Logger.debug(tag, prefix + value);
                tag = "LoginByServiceTask";
                prefix = "result[1]=";
                if (results[1] != null) {
                    value = results[1];
                } else {
                    value = "null";
                }

                Logger.debug(tag, prefix + value);
                value = results[1];
                if (value != null) {
                    saveLoginExtras(this.context, value);
                }
                StringBuilder builder = new StringBuilder();
                tag = "LoginByServiceTask";
                Logger.debug(tag, builder.append("errno:").append(errno).toString());
                // Any exception from the service call or the conversion leaves result null.
                result = buildResultJson(errno, value).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.computeResult();
    }
}
