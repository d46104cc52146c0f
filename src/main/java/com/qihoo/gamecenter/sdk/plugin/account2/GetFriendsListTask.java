/*
 * Fetches one page of the friends list on an AsyncTask and hands the JSON result to the dispatcher
 * callback. A request without start or count first reads the stored full list and its lasttime, so
 * the server can reply that nothing changed and the stored list is reused. A fresh list is
 * decrypted and reshaped so that data is the friend array. It is then tagged with contact names,
 * filled with user info, and reported through GetFriendsTask.saveContactsToDb. Results with errno
 * 0 are also written to the page cache that OfflineFriendsListTask reads.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheHelper;
import com.qihoo.gamecenter.sdk.plugin.cache.FriendCache;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GetFriendsListTask extends AsyncTask {

    final GetFriendsTask owner;
    final Intent intent;
    final IDispatcherCallback callback;
    /**
     * Set by processResponse when the server reports no refresh, so the cached list skips further
     * processing.
     */
    private boolean upToDate = false;
    /**
     * True only when the server sent a new friend list; it gates overwriting the stored full list.
     */
    private boolean refreshed = false;

    GetFriendsListTask(GetFriendsTask owner, Intent intent, IDispatcherCallback callback) {
        this.owner = owner;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * Runs on the main thread. A null result from a failed request becomes an errno 400 error
     * JSON, so the callback is given a string in both cases.
     */
    protected final void onPostExecute(Object result) {
        String _result = (String) result;
        if (callback != null) {
            if (_result == null) {
                Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result is null");
                _result = SdkUtils.buildErrorResult(400, "http request exception");
                callback.onFinished(_result);
            } else {
                Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result is " + _result);
                callback.onFinished(_result);
            }
        }
    }

    protected final Object doInBackground(Object[] arrayOfObject) {
        return fetchFriendsList();
    }

    private String fetchFriendsList() {
        String start = intent.getStringExtra("start");
        String count = intent.getStringExtra("count");
        // Zero asks for the full list; it is replaced only when a full-list request finds stored
        // data.
        String  lastTime ="0";
        String cachedData = null;
        String accessToken = intent.getStringExtra("access_token");
        // Only a request missing start or count uses the stored list keyed by the qid.
        if ((TextUtils.isEmpty(start)) || (TextUtils.isEmpty(count))) {
            String DeviceId = DeviceUtils.getQid();
            cachedData = FriendCache.getData(owner.context, DeviceId);
            if (!(TextUtils.isEmpty(cachedData))) {
                lastTime =  FriendCache.getLastTime(owner.context, DeviceId);
                Logger.debug("Plugin.GetFriendsListTask", "have inner cache lasttime: " + lastTime);
            }
        }
        ArrayList params = new ArrayList();
        String appKey = intent.getStringExtra("app_key");
        String nonce = SdkUtils.createNonce();
        params.add(new NameValuePair2("appid", appKey));
        params.add(new NameValuePair2("nonce", nonce));
        params.add(new NameValuePair2("start", start));
        params.add(new NameValuePair2("count", count));
        params.add(new NameValuePair2("lasttime", lastTime));
        ArrayList tokenParams = new ArrayList();
        tokenParams.add(new NameValuePair2("access_token", accessToken));

        // A new DES key is made for each request and kept on the owner, because that same key
        // decrypts this response.
        owner.desKey = SdkUtils.createDesKey();
        String url = SdkUtils.buildUrl("https://friends.example/7/friend/get?", params, tokenParams, tokenParams, owner.desKey);

        String result = HttpClient2.getInstance(owner.context, SdkUtils.getHttpConfig()).get(url);

        Logger.debug("Plugin.GetFriendsListTask", "appid=" + appKey);
        Logger.debug("Plugin.GetFriendsListTask", "nonce=" + nonce);
        Logger.debug("Plugin.GetFriendsListTask", "start=" + start);
        Logger.debug("Plugin.GetFriendsListTask", "count=" + count);
        Logger.debug("Plugin.GetFriendsListTask", "lasttime=" + lastTime);
        Logger.debug("Plugin.GetFriendsListTask", "url=" + url);
        Logger.debug("Plugin.GetFriendsListTask", "result=" + result);
        // A null result skips all processing; onPostExecute turns it into an error.
        if (result != null) {
            String severRes = SdkUtils.decrypt(result, owner.desKey);
            Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask Sever res: " + severRes);
            result = processResponse(cachedData, severRes);
            Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask result conver format res: " + result);
            // When upToDate is true the result is the stored list, which was already filled and
            // formatted before it was saved, so this step is skipped.
            if (!upToDate) {
                result = SdkUtils.fillUserInfo(owner.context, result, "data", true);
                result = SdkUtils.formatList(result, "data");
                Logger.debug("Plugin.GetFriendsListTask", "GetFriendsListTask nick and avatar is " + result);
                try {
                    // Exceptions are dropped so a failed contacts report does not lose the list
                    // result.
                    GetFriendsTask.saveContactsToDb(owner.context, result, appKey);
                } catch (Exception ignored) {
                }
                // Only full-list requests that got a fresh list overwrite the stored list. The
                // matching lasttime was already saved in processResponse.
                if (refreshed && (TextUtils.isEmpty(start) || TextUtils.isEmpty(count))) {
                    Logger.debug("Plugin.GetFriendsListTask", "save cache: " + result);
                    FriendCache.setData(owner.context, DeviceUtils.getQid(), result);
                }
            }

            Context context=owner.context;
            Intent requestIntent=intent;
            if (DeviceUtils.isCacheEnabled())
            {
                String cacheKey = FriendsCacheKeys.buildCacheKey(requestIntent);
                // The page cache is replaced only for results whose errno is 0; an error reply
                // leaves the previous page in place.
                if (!TextUtils.isEmpty(result))
                {
                    try
                    {
                        JSONObject json = new JSONObject(result);
                        int i = json.optInt("errno", -1);
                        if (i == 0)
                        {
                            CacheHelper.removeUserCache(context, cacheKey);
                            CacheHelper.saveUserCache(context, cacheKey, result);
                        }
                    }
                    catch (JSONException e)
                    {
                        Logger.warn("Plugin.GetFriendsListTask", "GetRankListTask setCache error is " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * When refresh is 1, it returns the server JSON with data replaced by its friendlist array.
     * For example, {errno:0,data:{refresh:1,lasttime:"t",friendlist:[...]}} becomes
     * {errno:0,data:[...]}. With errno 0 and any other refresh value it returns oldResult. On an
     * error or a parse failure it returns the server text unchanged.
     */
    private String processResponse(String oldResult, String result) {
        String resss ="";
        try {
            JSONObject jsonObject = new JSONObject(result);
            final int errno = jsonObject.optInt("errno", -1);
            if (errno == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                final int refresh = data.optInt("refresh", 0);
                if (1 == refresh) {
                    Logger.debug("Plugin.GetFriendsListTask", "need refresh friend list");
                    String newLastTime = data.optString("lasttime", "0");
                    // The new lasttime is saved only for full-list requests, pairing it with the
                    // list that fetchFriendsList stores later.
                    if (TextUtils.isEmpty(intent.getStringExtra("start")) || TextUtils.isEmpty(intent.getStringExtra("count"))) {
                        FriendCache.setLastTime(owner.context, DeviceUtils.getQid(), newLastTime);
                    }
                    JSONArray friends = data.getJSONArray("friendlist");
                    // In lite mode the contacts lookup is skipped and no contactsname keys are
                    // added.
                    if (!DeviceUtils.isLiteMode()) {
                        for (int i = 0; i < friends.length(); ++i) {
                            JSONObject friend = friends.optJSONObject(i);
                            if (friend != null) {
                                String contactsName = "";
                                String phone = friend.optString("phone", "");
                                if (!(TextUtils.isEmpty(phone))) {
                                    // An empty normalized phone leaves contactsname as an empty
                                    // string.
                                    phone = SdkUtils.normalizePhone(owner.context, phone);
                                }
                                if (!(TextUtils.isEmpty(phone))) {
                                    contactsName = SdkUtils.getContactName(owner.context, phone);
                                }
                                friend.put("contactsname", contactsName);
                            }
                        }
                    }
                    // data changes from an object to the bare friend array, which is the shape
                    // saveContactsToDb reads.
                    jsonObject.remove("data");
                    jsonObject.put("data", friends);
                    resss = jsonObject.toString();
                    this.upToDate = false;
                    this.refreshed = true;
                } else {
                    Logger.debug("Plugin.GetFriendsListTask", "need not refresh friend list");
                    resss = oldResult;
                    this.upToDate = true;
                }
            } else {
                resss = result;
                this.upToDate = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resss = result;
            this.upToDate = false;
        }
        return resss;
    }
}
