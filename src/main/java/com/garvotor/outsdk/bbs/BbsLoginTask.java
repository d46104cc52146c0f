/*
 * Posts the forum login form on a background thread and, on the main thread, turns the JSON reply
 * into listener callbacks. The form fields come from the JSON string that BbsQueryLoginTask
 * extracts and passes as the first argument; each pair with a non-empty key and value becomes a
 * URL-encoded field. On a reply with error_code 0 and content "0" it stores the executor's cookies
 * and the current user name in BbsHelper, which isLoggedIn later checks.
 */
package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the form JSON string as input and yields the raw reply string for onPostExecute.
 */
public final class BbsLoginTask extends AsyncTask<String, Void, String> {

    /**
     * One executor per task; its cookies after the post are what get stored as the forum session.
     */
    private HttpExecutor executor;

    final BbsLoginManager manager;

    public BbsLoginTask(BbsLoginManager manager, Context context) {
        this.manager = manager;
        executor = HttpExecutor.newInstance(context);
    }

    private String postLogin(String... paramVarArgs) {
        UrlEncodedFormEntity urlEncodedFormEntity = null;

        // Only the first argument is read; a null or unparsable string leaves the entity null and
        // the post is still sent.
        JSONObject params = JsonUtil.toJSONObject(paramVarArgs[0]);
        if (params != null) {
            JSONArray localJSONArray = params.names();
            if (localJSONArray != null) {
                int j = localJSONArray.length();
                if (j > 0) {
                    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
                    try {
                        for (int i = 0; i < j; i++) {
                            String key = String.valueOf(localJSONArray.get(i));
                            // Pairs with an empty key or empty value are dropped, so
                            // {"a":"1","b":""} sends only a=1.
                            if (!TextUtils.isEmpty(key)) {
                                String value = params.optString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    Logger.debug("LoginBBSTask", "the key = " + key);
                                    list.add(new BasicNameValuePair(key, value));
                                }
                            }
                        }
                        // If building the entity throws, it stays null and the request still goes
                        // out.
                        urlEncodedFormEntity = new UrlEncodedFormEntity(list, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The form goes to a fixed login URL; the returned body string becomes the task's result.
        return executor.doPost("https://bbs.example/member.php?mod=logging&action=login&loginsubmit=yes&tj=zhushou",
                urlEncodedFormEntity);
    }

    @Override
    protected final String doInBackground(String... paramVarArgs) {
        return postLogin(paramVarArgs);
    }

    @Override
    protected final void onPostExecute(String s) {
        Logger.debug("LoginBBSTask", "LoginBBSTask ----------------> result = " + s);

        JSONObject json = JsonUtil.toJSONObject(s);
        // An unparsable or null reply counts as failure.
        if (json == null) {
            if (null != manager.listener) {
                manager.listener.onLoginFailure();
                manager.listener.onLoginComplete();
            }
        } else {
            try {
                int i = json.getInt("error_code");
                // A nonzero error_code shows the server's message when present and then calls
                // onLoginComplete only, without onLoginFailure.
                if (i != 0) {
                    String errorMsg = json.optString("error_msg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Utils.netErrorToast(manager.context, i, errorMsg, false);
                    }
                    if (null != manager.listener) {
                        manager.listener.onLoginComplete();
                    }
                } else {
                    executor.getCookies();

                    String content = json.optString("content");
                    // Only content exactly "0" is success; any other value, including empty,
                    // reports failure.
                    if (!TextUtils.isEmpty(content) && content.equals("0")) {
                        BbsHelper.cookies = executor.getCookies();
                        BbsHelper.loginName = CurrentUser.getUserName();
                        if (null != manager.listener) {
                            manager.listener.onLoginSuccess();
                            manager.listener.onLoginComplete();
                        }
                    } else {
                        if (null != manager.listener) {
                            manager.listener.onLoginFailure();
                            manager.listener.onLoginComplete();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (null != manager.listener) {
                    manager.listener.onLoginFailure();
                    manager.listener.onLoginComplete();
                }
            }
        }
    }
}
