/*
 * Binds a Sina Weibo account to the current user by sending one passport request and passing the
 * raw reply back. run picks a device id and fills the request parameters from the auth info. It
 * builds the URL through PassportUrlUtil, fetches it with HttpClient2 and posts a result runnable
 * to the holder's handler, but only while the holder has a session.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;

public final class BindWeiboRunnable implements Runnable {
    final WeiboLoginHolder holder;
    final Context context;
    final Intent intent;
    final WeiboAuthInfo authInfo;

    public BindWeiboRunnable(WeiboLoginHolder holder, Context context, Intent intent, WeiboAuthInfo authInfo) {
        this.holder = holder;
        this.context = context;
        this.intent = intent;
        this.authInfo = authInfo;
    }

    @Override
    public final void run() {
        String imei;
        String url;

        Context context = this.context;
        Intent intent = this.intent;
        WeiboAuthInfo authInfo = this.authInfo;
        // With no intent the id is "default" at once, which is not empty, so the device lookup
        // below is skipped.
        if (intent == null) {
            imei = "default";
        } else {
            imei = intent.getStringExtra("app_imei");
        }
        // Example: an intent with no "app_imei" extra gives null, so when a context exists the
        // TelephonyManager device id is read; if that is also empty, the next check falls back to
        // "default".
        if (TextUtils.isEmpty(imei) && context != null) {
            imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "default";
        }
        String qBindWeiboApi = IntentUtils.getPassportKey(intent);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", "UserIntf.checkQihooUserAndBindToAppuid");
        map.put("bind_app", "Sina");
        map.put("bind_uid", authInfo.uid);
        map.put("oauth_token", authInfo.toAccessJson());
        map.put("bind_uname", authInfo.uname);
        map.put("bind_email", authInfo.email);
        map.put("ov", "2.0");
        // The chosen id is sent only in encoded form, as "mid".
        map.put("mid", AccountCodec.encode(imei));
        map.put("des", "0");
        // the OAuth token is kept out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(map);
        loggedParams.remove("oauth_token");
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "getBindWeiboUrl params = " + loggedParams);
        url = PassportUrlUtil.buildPassportUrl(map, "json", qBindWeiboApi);
        // the query string carries the OAuth token, so only the part before it is logged
        String loggedUrl = url == null ? null : url.split("\\?")[0];
        Logger.debug("Plugin.weibo.WeiboLoginUtil", "getBindWeiboUrl url = " + loggedUrl);

        Logger.debug("Plugin.weibo.BindWeiboToCurUserTask", "url: " + loggedUrl);
        // The GET returns the reply text, which is logged whole and handed on without being parsed
        // here.
        String res = HttpClient2.getInstance(this.context, SdkUtils.getHttpConfig()).get(url);
        Logger.debug("Plugin.weibo.BindWeiboToCurUserTask", res);
        // With no session the reply is dropped and nothing is posted, even though the request was
        // already made.
        if (this.holder.session != null) {
            this.holder.handler.post(new BindResultRunnable(this.holder, res));
        }
    }
}
