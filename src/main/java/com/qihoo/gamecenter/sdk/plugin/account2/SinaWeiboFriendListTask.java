/*
 * Fetches the Sina Weibo recommended-friend list in the background and reports it to the
 * dispatcher callback. doInBackground builds the URL with SdkUtils.buildUrl from the intent's
 * app_key and access_token, a fresh nonce and a new DES key stored on the owning module. It then
 * fetches the URL with HttpClient2. A non-null reply is decrypted with that same key and passed
 * through fillUserInfo on its data field. onPostExecute hands the string on, or a 400 error when
 * it is null.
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

final class SinaWeiboFriendListTask extends AsyncTask<Void, Integer, Object> {

    final Intent intent;
    final IDispatcherCallback callback;
    final SinaWeiboRecommendFriendsModule owner;

    SinaWeiboFriendListTask(SinaWeiboRecommendFriendsModule owner, Intent intent, IDispatcherCallback callback) {
        this.owner = owner;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Void[] params) {
        List<NameValuePair2> timestampValuePairs = new ArrayList<NameValuePair2>();
        String appId = this.intent.getStringExtra("app_key");
        String nonce = SdkUtils.createNonce();
        String accessToken = this.intent.getStringExtra("access_token");
        // appid and nonce form the first pair list; the access-token list fills both of the next
        // two parameters.
        timestampValuePairs.add(new NameValuePair2("appid", appId));
        timestampValuePairs.add(new NameValuePair2("nonce", nonce));
        List<NameValuePair2> headValuePairs = new ArrayList<NameValuePair2>();
        headValuePairs.add(new NameValuePair2("access_token", accessToken));
        // The key is kept on the owner because the same key must decrypt this request's reply
        // below.
        this.owner.desKey = SdkUtils.createDesKey();
        String url = SdkUtils.buildUrl("https://relation.gamebox.360.cn/7/sinaweibo/getrflist?", timestampValuePairs, headValuePairs, headValuePairs, this.owner.desKey);
        // A null body skips decryption and ends up as the 400 error in onPostExecute.
        String result = HttpClient2.getInstance(this.owner.context, SdkUtils.getHttpConfig()).get(url);
        Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "appid=" + appId);
        Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "nonce=" + nonce);
        Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "url=" + url);
        Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "result=" + result);
        if (result != null) {
            // This runs only on a non-null body and uses the key that was given to buildUrl.
            result = SdkUtils.decrypt(result, this.owner.desKey);
            Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + result);
            // The reply is run through fillUserInfo with the field name "data" and false, and its
            // output replaces the result.
            result = SdkUtils.fillUserInfo(this.owner.context, result, "data", false);
            Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList nick is " + result);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object rs) {
        String result = (String) rs;
        if (this.callback != null) {
            // This null case covers a null HTTP body, as well as a null return from decrypt or
            // fillUserInfo; all of them reach the callback as a 400 "http request exception".
            if (result == null) {
                String errInfo = SdkUtils.buildErrorResult(400, "http request exception");
                Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + errInfo);
                this.callback.onFinished(errInfo);
            } else {
                Logger.debug("Plugin.GetSinaWeiboRecommendFriendListTask", "GetSinaWeiboRecommendFriendList result is " + result);
                this.callback.onFinished(result);
            }
        }
    }
}
