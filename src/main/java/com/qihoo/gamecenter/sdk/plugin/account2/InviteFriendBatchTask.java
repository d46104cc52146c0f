/*
 * Sends a friend-invite request off the main thread and hands the decrypted server reply, or an
 * error JSON, to the dispatcher callback. invite() maps the "phones" extra to phone numbers,
 * requires both a phone and an sms text, then picks one of two endpoints. The uid endpoint is used
 * when a qid is present and the device is logged in; otherwise the phone endpoint is used. Each
 * request stores a new key from SdkUtils.createDesKey in host.sessionTag, and that one key both
 * builds the URL and decrypts the reply. On success the module may send the SMS itself and files a
 * stats report.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.stats.StatsReporter;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A raw AsyncTask: doInBackground returns the String from invite(), and onPostExecute casts it
 * back.
 */
final class InviteFriendBatchTask extends AsyncTask {
        InviteFriendBatchTask(InviteFriendsSmsModule module, Intent intent, IDispatcherCallback callback) {
            this.host = module;
            this.intent = intent;
            this.callback = callback;
        }

        private Intent intent;

        private IDispatcherCallback callback;

        private InviteFriendsSmsModule host;
        
        /**
         * Returns the decrypted reply, an error JSON from buildErrorResult, or null when the HTTP
         * get returns null.
         */
        private String invite() {
            String phoneMd5All = intent.getStringExtra("phones");
            Logger.debug("Plugin.InviteFriendBatchTask", "phoneMd5 = " + phoneMd5All);
            String phone = phoneMd5All;
            // An empty "phones" extra skips the lookups, so phone stays empty and the check below
            // returns the 400 "sdk params invalid" error.
            if (!TextUtils.isEmpty(phoneMd5All)) {
                phone = SdkUtils.getPhonesByMd5(host.context, phoneMd5All);
                // If the primary lookup finds nothing, the same input is tried through the backup
                // lookup.
                if (TextUtils.isEmpty(phone)) {
                    phone = SdkUtils.getPhonesByMd5Backup(host.context, phoneMd5All);
                }
            }
            String sms = intent.getStringExtra("sms");
            Logger.debug("Plugin.InviteFriendBatchTask", "phone = " + phone);
            Logger.debug("Plugin.InviteFriendBatchTask", "sms = " + sms);
            // Both branches below require a resolved phone and an sms text, including the uid
            // branch, which never sends phone to the server.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(sms)) {
                String result = SdkUtils.buildErrorResult(400, "sdk params invalid");
                Logger.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
                return result;
            }
            String qid = intent.getStringExtra("qid");
            String appKey = intent.getStringExtra("app_key");
            String source = intent.getStringExtra("source");
            String nonce = SdkUtils.createNonce();
            String uid = qid;
            String accessToken = intent.getStringExtra("access_token");
            String from = InviteFriendsSmsModule.getChannelName();
            String userType = intent.getStringExtra("type");
            Logger.debug("Plugin.InviteFriendBatchTask", qid + "");
            String result = null;
            // The uid endpoint needs both a non-empty qid and a logged-in device. For example, qid
            // "123" while logged out falls through to the phone endpoint.
            if (!TextUtils.isEmpty(qid) && DeviceUtils.isLoggedIn()) {
                List getNVPList = new ArrayList();
                getNVPList.add(new NameValuePair2("appid", appKey));
                getNVPList.add(new NameValuePair2("nonce", nonce));
                if (!TextUtils.isEmpty(source)) {
                    getNVPList.add(new NameValuePair2("source",source));
                }
                List postNVPList = new ArrayList();
                postNVPList.add(new NameValuePair2("from", from));
                postNVPList.add(new NameValuePair2("uid",uid));
                postNVPList.add(new NameValuePair2("access_token", accessToken));
                if (!TextUtils.isEmpty(userType)) {
                    postNVPList.add(new NameValuePair2("suggesttype", userType));
                }
                // The key lives on the host so the decrypt step below uses the same value that
                // built the URL; creating another key in between would make the reply
                // undecryptable.
                host.sessionTag = SdkUtils.createDesKey();
                String url = SdkUtils.buildUrl("https://friends.example/7/friend/invite?", getNVPList, postNVPList,
                        postNVPList, host.sessionTag);
                result = HttpClient2.getInstance(host.context, SdkUtils.getHttpConfig()).get(url);
                Logger.debug("Plugin.InviteFriendBatchTask", "qid is not empty");
                Logger.debug("Plugin.InviteFriendBatchTask", "appid=" + appKey);
                Logger.debug("Plugin.InviteFriendBatchTask", "source=" + source);
                Logger.debug("Plugin.InviteFriendBatchTask", "nonce=" + nonce);
                Logger.debug("Plugin.InviteFriendBatchTask", "uid=" + uid);
                Logger.debug("Plugin.InviteFriendBatchTask", "suggesttype" + userType);
                Logger.debug("Plugin.InviteFriendBatchTask", "url=" + url);
                Logger.debug("Plugin.InviteFriendBatchTask", "result=" + result);
                // This decrypts a copy only to file a uid-keyed stats report. result itself stays
                // encrypted until the shared block below. A missing "data" object or a parse
                // failure is swallowed, and no report is filed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(SdkUtils.decrypt(result, host.sessionTag));
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (jsonObject.optInt("errno", -1) == 0 && "1".equals(dataObject.optString("status"))) {
                            StatsReporter.getInstance(host.context).report(uid, "", "", "1", SdkUtils.getTimeStamp(),
                                    appKey);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                List getNVPList = new ArrayList();
                if (TextUtils.isEmpty(phone)) {
                    result = SdkUtils.buildErrorResult(400, "invite friend failed");
                    Logger.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
                    return result;
                }
                getNVPList.add(new NameValuePair2("appid", appKey));
                getNVPList.add(new NameValuePair2("nonce", nonce));
                if (!TextUtils.isEmpty(source)) {
                    getNVPList.add(new NameValuePair2("source",source));
                }
                List postNVPList = new ArrayList();
                postNVPList.add(new NameValuePair2("from", from));
                // The server receives the raw "phones" extra, not the numbers resolved from it.
                postNVPList.add(new NameValuePair2("phone", phoneMd5All));
                postNVPList.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
                host.sessionTag = SdkUtils.createDesKey();
                String url = SdkUtils.buildUrl("https://friends.example/7/friend/phoneinvite?", getNVPList,
                        postNVPList, postNVPList, host.sessionTag);
                result = HttpClient2.getInstance(host.context, SdkUtils.getHttpConfig()).get(url);
                Logger.debug("Plugin.InviteFriendBatchTask", "qid is empty");
                Logger.debug("Plugin.InviteFriendBatchTask", "appid=" + intent.getStringExtra("app_key"));
                Logger.debug("Plugin.InviteFriendBatchTask", "source=" + source);
                Logger.debug("Plugin.InviteFriendBatchTask", "nonce=" + SdkUtils.createNonce());
                Logger.debug("Plugin.InviteFriendBatchTask", "phone=" + phoneMd5All);
                Logger.debug("Plugin.InviteFriendBatchTask", "url=" + url);
                Logger.debug("Plugin.InviteFriendBatchTask", "result=" + result);
            }
            // Shared by both branches: result is replaced by its decrypted text, and that text is
            // what gets returned, even when JSON parsing fails.
            if (result != null) {
                result = SdkUtils.decrypt(result, host.sessionTag);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (jsonObject.optInt("errno", -1) == 0 && "1".equals(dataObject.optString("status"))) {
                        // When the server returns sendsms "1", the module sends the SMS to the
                        // resolved numbers. If sending fails, only errmsg is overwritten and errno
                        // stays 0. This runs for both branches, so a successful uid invite also
                        // files this phone-keyed report.
                        if ("1".equals(dataObject.optString("sendsms")) && !host.sendSms(sms, phone)) {
                            jsonObject.put("errmsg", "sms send failed");
                            result = jsonObject.toString();
                        }
                        StatsReporter.getInstance(host.context).report("", phone, "", "1", SdkUtils.getTimeStamp(),
                                appKey);
                    }
                } catch (Exception e2) {
                }
            }
            return result;
        }

        /**
         * The execute() arguments are ignored; every input comes from the intent captured at
         * construction.
         */
        @Override
        protected final Object doInBackground(Object[] objArr) {
            return invite();
        }

        /**
         * Runs on the main thread. A null result becomes a 400 "http request exception" error, and
         * nothing is delivered if no callback was given.
         */
        @Override
        protected final void onPostExecute(Object obj) {
            String result = (String) obj;
            if (callback != null) {
                if (result == null) {
                    result = SdkUtils.buildErrorResult(400, "http request exception");
                    Logger.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
                    callback.onFinished(result);
                    return;
                }
                Logger.debug("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
                callback.onFinished(result);
            }
        }
    }
