/*
 * Background thread that fetches the user's friend list and stores the decrypted JSON in the
 * controller's friendsResult, then calls handleFriendsResult. The appid and nonce go in one
 * parameter list. The access token goes in a second list, which buildUrl receives twice along with
 * a fresh DES key, and the same key decrypts the reply. The active flag is checked before the
 * request and again after it, so a flow that stops during the network call leaves friendsResult
 * untouched.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

final class FriendListThread extends Thread {

    final FriendsSyncThread controller;

    FriendListThread(FriendsSyncThread controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        String url;
        String result;
        FriendsSyncThread c = controller;
        if (controller.active) {
            List<NameValuePair2> params = new ArrayList<NameValuePair2>();
            String appId = c.intent.getStringExtra("app_key");
            String nonce = SdkUtils.createNonce();
            String token = c.intent.getStringExtra("access_token");
            params.add(new NameValuePair2("appid", appId));
            params.add(new NameValuePair2("nonce", nonce));
            // weiborealtime is added when the bind type is "bindnew" or when bindSucceeded was set
            // by a bind or unbind result callback earlier in this flow.
            if (DeviceUtils.getBindType().equals("bindnew") || c.bindSucceeded)
                params.add(new NameValuePair2("weiborealtime", "1"));
            List<NameValuePair2> nameValuePairList = new ArrayList<NameValuePair2>();
            nameValuePairList.add(new NameValuePair2("access_token", token));
            // Created per request; this same local value is passed to isValidResult and decrypt
            // below.
            String desKey = SdkUtils.createDesKey();
            url = SdkUtils.buildUrl("https://api.example/7/friend/getallfriend?", params,
                    nameValuePairList, nameValuePairList, desKey);
            result = HttpClient2.getInstance(c.context, SdkUtils.getHttpConfig()).get(url);
            Logger.debug("Plugin.getInviteAvailableList.Worker", "appid=" + appId);
            Logger.debug("Plugin.getInviteAvailableList.Worker", "nonce=" + nonce);
            Logger.debug("Plugin.getInviteAvailableList.Worker", "url=" + url);
            Logger.debug("Plugin.getInviteAvailableList.Worker", "result=" + result);
            if (controller.active) {
                // An invalid response falls back to an empty friend list
                if (!FriendsSyncThread.isValidResult(result, desKey)) {
                    // The fallback keeps the errno 0 / errmsg ok shape with empty friends,
                    // weibofriends and invitedfriends arrays, so the result handler sees a success
                    // with no friends rather than an error.
                    controller.friendsResult = "{\"errno\" : 0," +
                            "\"errmsg\" : \"ok\"," +
                            "\"data\" : {" +
                            "\"friends\" : []," +
                            "\"weibofriends\" : [ ]," +
                            "\"invitedfriends\" : []}}";
                } else {
                    controller.friendsResult = SdkUtils.decrypt(result, desKey);
                }
            }
            // Called even when the second active check fails, in which case friendsResult keeps
            // whatever it held before.
            controller.handleFriendsResult();
        }
    }

}
