/*
 * AsyncTask that fetches one message by id. doInBackground builds an encrypted request URL and
 * does a GET; onPostExecute decrypts the reply and hands it to the callback. The app id and nonce
 * go in the first parameter list; the access token and message id go in the second, which buildUrl
 * receives twice with a new DES key. The key passes between the two steps through the module's
 * desKey, so both steps depend on the same module.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

final class MessageContentTask extends AsyncTask {

    final MessageContentModule module;
    final Intent intent;
    final IDispatcherCallback callback;

    MessageContentTask(MessageContentModule module, Intent intent, IDispatcherCallback callback) {
        this.module = module;
        this.intent = intent;
        this.callback = callback;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        List<NameValuePair2> params1 = new ArrayList<NameValuePair2>();
        String appId = intent.getStringExtra("app_key");
        String nonce = SdkUtils.createNonce();
        String msgId = intent.getStringExtra("message_id");
        String token = intent.getStringExtra("access_token");
        params1.add(new NameValuePair2("appid", appId));
        params1.add(new NameValuePair2("nonce", nonce));
        List<NameValuePair2> params2 = new ArrayList<NameValuePair2>();
        params2.add(new NameValuePair2("access_token", token));
        params2.add(new NameValuePair2("msgid", msgId));
        // onPostExecute decrypts with whatever key the module holds when it runs, which is the key
        // from the latest doInBackground on this module.
        module.desKey = SdkUtils.createDesKey();
        String url = SdkUtils.buildUrl("https://api.example/7/message/getmessage?", params1, params2, params2, module.desKey);
        // May be null; onPostExecute turns null into an error result.
        String result = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig()).get(url);
        Logger.debug("Plugin.GetMessageContent", "appid=" + appId);
        Logger.debug("Plugin.GetMessageContent", "nonce=" + nonce);
        Logger.debug("Plugin.GetMessageContent", "msgid=" + msgId);
        Logger.debug("Plugin.GetMessageContent", "url=" + url);
        Logger.debug("Plugin.GetMessageContent", "result=" + result);
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        // With no callback the result is dropped, errors included.
        if (callback != null) {
            // A null response becomes error code 400 with "http request exception", the same error
            // FriendsSyncThread reports for request failures.
            if (json == null) {
                json = SdkUtils.buildErrorResult(400, "http request exception");
                Logger.debug("Plugin.GetMessageContent", "GetMessageContent result is " + json);
                callback.onFinished(json);
            } else {
                // Non-null responses are decrypted and passed on without further checks.
                String resultJson = SdkUtils.decrypt(json, module.desKey);
                Logger.debug("Plugin.GetMessageContent", "GetMessageContent result is " + resultJson);
                callback.onFinished(resultJson);
            }
        }
    }
}
