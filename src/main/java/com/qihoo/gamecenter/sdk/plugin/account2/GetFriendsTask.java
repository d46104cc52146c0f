/*
 * Entry handler for friend-list requests. In offline mode it answers from the page cache through
 * OfflineFriendsListTask; otherwise it starts GetFriendsListTask with itself as owner, sharing its
 * context and desKey fields. saveContactsToDb collects the ids, phones and weibo uids of each
 * friend in a result's data array and passes them, with the app key, to StatsReporter.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.stats.StatsReporter;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GetFriendsTask implements ModuleHandler {

    Context context;
    /**
     * Written by GetFriendsListTask for each request and read back there to decrypt the response.
     */
    String desKey;

    public GetFriendsTask(Context context) {
        this.context = context;
    }

    @Override
    public final void handle(Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.GetFriendsListTask", "begin GetFriendsListTask... ");
        if (DeviceUtils.isOfflineMode()) {
            Logger.debug("GetFriendsListTaskOfflineMode", "run Entry!");
            new OfflineFriendsListTask(context, intent, callback).execute();
        } else {
            new GetFriendsListTask(this, intent, callback).execute();
        }
    }

    /**
     * The third argument is the app key given by GetFriendsListTask. Empty id, phone and weibouid
     * values are not collected, so the lists can be shorter than the array. weibouid is removed
     * only from the parsed copy, so the caller's string keeps it. A JSONException from a malformed
     * entry goes to the caller.
     */
    public static void saveContactsToDb(Context context, String result, String rReslt) throws JSONException {
        Logger.debug("Plugin.GetFriendsListTask", "clearContactDB Entry!");
        JSONObject jsonObject = new JSONObject(result);
        JSONArray array = jsonObject.optJSONArray("data");
        List qIds = new ArrayList();
        List phones = new ArrayList();
        List weiboUids = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject friend = array.getJSONObject(i);
            String qId = friend.optString("id", "");
            if (!(TextUtils.isEmpty(qId))) {
                qIds.add(qId);
            }
            String phone = friend.optString("phone", "");
            if (!TextUtils.isEmpty(phone)) {
                phones.add(phone);
            }
            if (friend.has("weibouid")) {
                String weiboUid = friend.optString("weibouid", "");
                if (!TextUtils.isEmpty(weiboUid)) {
                    weiboUids.add(weiboUid);
                }
                friend.remove("weibouid");
            }
        }
        StatsReporter reporter = StatsReporter.getInstance(context);
        reporter.updateContacts(qIds, phones, weiboUids, rReslt);
    }
}
