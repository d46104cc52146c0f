/*
 * AsyncTask that fetches a page of messages. doInBackground reads the app key, start, count, type
 * and access token from the intent, builds an encrypted URL and does a GET; onPostExecute decrypts
 * the reply for the callback. Start and count travel with appid and nonce in the first list; type
 * and access token go in the second list, which buildUrl gets twice with a new DES key. The key
 * passes between the two steps through the module's desKey field.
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

final class MessageListTask extends AsyncTask {

    final MessageListModule module;
    final Intent intent;
    final IDispatcherCallback callback;

    MessageListTask(MessageListModule module, Intent intent, IDispatcherCallback callback) {
        this.module = module;
        this.intent = intent;
        this.callback = callback;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        List<NameValuePair2> params1 = new ArrayList<NameValuePair2>();
        String appId = intent.getStringExtra("app_key");
        String nonce = SdkUtils.createNonce();
        // Start, count and type are passed on as strings without checks; a missing extra puts null
        // into its pair.
        String start = intent.getStringExtra("start");
        String count = intent.getStringExtra("count");
        String type = intent.getStringExtra("type");
        String token = intent.getStringExtra("access_token");
        params1.add(new NameValuePair2("appid", appId));
        params1.add(new NameValuePair2("nonce", nonce));
        params1.add(new NameValuePair2("start", start));
        params1.add(new NameValuePair2("count", count));
        List<NameValuePair2> params2 = new ArrayList<NameValuePair2>();
        params2.add(new NameValuePair2("type", type));
        params2.add(new NameValuePair2("access_token", token));
        // onPostExecute decrypts with the key the module holds when it runs, which is the one from
        // the latest doInBackground on this module.
        module.desKey = SdkUtils.createDesKey();
        String url = SdkUtils.buildUrl("https://api.example/7/message/getlist?", params1, params2, params2, module.desKey);
        String result = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig()).get(url);
        Logger.debug("Plugin.GetMessageList", "appid=" + appId);
        Logger.debug("Plugin.GetMessageList", "nonce=" + nonce);
        Logger.debug("Plugin.GetMessageList", "start=" + start);
        Logger.debug("Plugin.GetMessageList", "count=" + count);
        Logger.debug("Plugin.GetMessageList", "type=" + type);
        Logger.debug("Plugin.GetMessageList", "url=" + url);
        Logger.debug("Plugin.GetMessageList", "result=" + result);
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String json = (String) result;
        // Logs the raw, still encrypted response, or null, before the callback check.
        Logger.debug("Plugin.GetMessageList", "GetMessageList result is " + json);
        if (callback != null) {
            // A null response becomes error code 400 with "http request exception".
            if (json == null) {
                json = SdkUtils.buildErrorResult(400, "http request exception");
                Logger.debug("Plugin.GetMessageList", "GetMessageList result is " + json);
                callback.onFinished(json);
            } else {
                // Non-null responses are decrypted and passed on unchecked; with no callback
                // nothing is delivered.
                String resultJson = SdkUtils.decrypt(json, module.desKey);
                Logger.debug("Plugin.GetMessageList", "GetMessageList result is " + resultJson);
                callback.onFinished(resultJson);
            }
        }
    }
}
