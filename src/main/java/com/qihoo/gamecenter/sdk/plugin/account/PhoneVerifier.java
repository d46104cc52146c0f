/*
 * Sends the device an SMS to SERVICE_NUMBER made of the MD5 of a fresh random password, a random
 * rand code and the intent's passport key. It then polls RESULT_URL with that rand code until an
 * errno other than 9999 comes or TIMEOUT_MS passes. verify runs request on a new thread and posts
 * its JSON string to the callback on the main thread, under the key "result"; request itself
 * blocks.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Verifies this phone's number by an SMS, as the registration by phone does: the SMS goes from the
 * phone to the registration number (which registers the number when it has no account, with a
 * random password, given back as "randpwd"), then the result is asked for by the SMS's rand code for up to 30 seconds.
 */
public final class PhoneVerifier {
    static final String SERVICE_NUMBER = "10690000000";
    static final String RESULT_URL = "https://openapi.gamecenter.example/internal/check_is_mobile_register_succ.json?rand_code=";
    /**
     * Checked before each two-second sleep, so there are at most about 15 polls.
     */
    static final long TIMEOUT_MS = 30 * 1000L;

    public void verify(final Context context, final Intent intent, final PhoneVerifyCallback callback) {
        // Bound to the main looper, so onResult runs on the UI thread whatever thread called
        // verify.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map result = new HashMap();
                result.put("result", request(context, intent));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    static String request(Context context, Intent intent) {
        SecureRandom random = new SecureRandom();
        // Masking with Long.MAX_VALUE clears the sign bit, so the hex has no minus sign: -1 &
        // MAX_VALUE gives 7fffffffffffffff.
        String rcode = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        // Only this password's MD5 leaves the phone; the plain value is returned as randpwd.
        String password = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        // 9999 means no result yet; it is also the errno reported after any exception.
        int errno = 9999;
        JSONObject res = new JSONObject();
        try {
            // The fields are joined by "##". Without SMS permission, the send throws into the
            // catch below and request reports 9999.
            SmsManager.getDefault().sendTextMessage(SERVICE_NUMBER, null,
                    QiHooPayMd5Util.md5LowerCase(password) + "##" + rcode + "##" + IntentUtils.getPassportKey(intent), null, null);
            HttpClient2 client = HttpClient2.getInstance(context, SdkUtils.getHttpConfig());
            long start = System.currentTimeMillis();
            while ((errno == 9999) && (System.currentTimeMillis() - start < TIMEOUT_MS)) {
                Thread.sleep(2000L);
                String reply = client.get(RESULT_URL + rcode);
                // An empty reply ends polling at once with errno still 9999.
                if (TextUtils.isEmpty(reply)) {
                    break;
                }
                // A reply without content or ret throws into the catch; mobile and tmptoken from
                // an earlier poll stay in res.
                JSONObject ret = new JSONObject(reply).getJSONObject("content").getJSONObject("ret");
                // A missing regist_errno counts as 9999 and keeps the loop going.
                errno = ret.optInt("regist_errno", 9999);
                res.put("mobile", ret.optString("mobile_phone_number"));
                res.put("tmptoken", ret.optString("tmptoken"));
            }
            res.put("errno", errno);
            if (errno == 0) {
                // Only a new registration gets the password, since only errno 0 adds it.
                res.put("randpwd", password);
            }
        } catch (Exception e) {
            Logger.error("PhoneVerifier", "verify exception!", e);
            try {
                res.put("errno", 9999);
            } catch (Exception ignored) {
            }
        }
        Logger.debug("PhoneVerifier", "verify res: " + res);
        return res.toString();
    }
}
