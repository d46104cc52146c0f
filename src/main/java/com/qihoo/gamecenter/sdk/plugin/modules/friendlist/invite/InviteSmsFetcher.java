/*
 * Runs on a worker thread to request the social friends list for this app's package name. It
 * builds the URL through SdkUtils.buildUrl with a fresh nonce and a fresh key, then performs a
 * GET. It decrypts a non-empty reply with that same key and posts the text to the given handler as
 * a what-1 message with a "result" bundle entry.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

final class InviteSmsFetcher implements Runnable {
    final Context context;
    final Handler handler;

    InviteSmsFetcher(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List<NameValuePair2> params = new ArrayList<>();
        String nonce = SdkUtils.createNonce();
        params.add(new NameValuePair2("nonce", nonce));
        String pnames = this.context.getPackageName();
        List<NameValuePair2> postParams = new ArrayList<>();
        postParams.add(new NameValuePair2("pnames", pnames));
        Logger.debug("Plugin.InviteSmsFetcher", "pnames = " + pnames);
        // One key value both goes into the URL and decrypts the reply, so the two uses must share
        // this local.
        String rsaKey = SdkUtils.createDesKey();
        String url = SdkUtils.buildUrl("https://social.example/7/user/socialfriends?", params, postParams, postParams, rsaKey);
        HttpClient2 agent = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig());
        String result = agent.get(url);
        // An empty or null reply skips decryption and is posted as it is, so the receiver can get
        // an empty or null result.
        if (!TextUtils.isEmpty(result)) {
            result = SdkUtils.decrypt(result, rsaKey);
        }
        Logger.debug("Plugin.InviteSmsFetcher", "result = " + result);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(Bundle.forPair("result", result));
        this.handler.sendMessage(msg);
    }
}
