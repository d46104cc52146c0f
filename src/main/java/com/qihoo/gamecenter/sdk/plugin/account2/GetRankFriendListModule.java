/*
 * Routes rank-friend-list requests to either an offline task or a networked task, depending on the
 * device's offline mode. The offline task gets only the Context, while the online task gets this
 * module, whose context and desKey fields it uses. Two static helpers post-process a rank-list
 * reply. fillNicknames rewrites nicknames for "self" and each entry of "all". extractFriendList
 * reduces the reply to just the "all" array. Both return the input unchanged when parsing fails.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能:获取排行榜好友列表（离线版与联网版实现不同）
 */
public final class GetRankFriendListModule implements ModuleHandler {

    Context context;

    public GetRankFriendListModule(Context context) {
        this.context = context;
    }

    /**
     * Holds the DES key for the networked task, which sets and reads it.
     */
    String desKey;

    @Override
    public void handle(Context ctx, int tag, Intent requestIntent, final IDispatcherCallback callback) {

        String TAG = "Plugin." + "GetRankFriendListTask";
        Logger.debug(TAG, "begin GetRankFriendListTask... ");

        // Offline mode is checked on every call, so a change in mode affects the next request.
        if (DeviceUtils.isOfflineMode()) {
            String TAGOffLine = "GetRankFriendListTaskOfflineMode";
            Logger.debug(TAGOffLine, "run Entry!");

            // /////////////////////////// 离线版流程
            new GetRankFriendListOfflineTask(ctx, requestIntent, callback).execute();
        } else {
            // /////////////////////////// 联网版流程
            new GetRankFriendListTask(this, requestIntent, callback).execute();
        }

    }

    /**
     * Parses the reply, decodes any phone fields, and rebuilds nicknames in place. On any
     * exception it returns the original content.
     */
    protected static String fillNicknames(Context context, String content) {

        try {
            JSONObject jo = new JSONObject(content);
            // getJSONObject throws when "data" is missing, so that case ends in the catch and the
            // input is returned unchanged.
            JSONObject data = jo.getJSONObject("data");
            if (data != null) {
                JSONObject self = data.optJSONObject("self");
                // The self id is used below to find the same user inside "all" and build that
                // entry's nick with the self flag set.
                String selfId = null;
                if (self != null) {
                    String nick = self.optString("nick", null);
                    String phone = self.optString("phone", null);
                    if (!TextUtils.isEmpty(phone)) {
                        phone = SdkUtils.decodePhone(context, phone);
                    }
                    selfId = self.optString("id", null);

                    String newNick = SdkUtils.buildNick(context, nick, selfId, phone, null, true);
                    // An empty built nick leaves the existing "nick" in place.
                    if (!TextUtils.isEmpty(newNick)) {
                        self.put("nick", newNick);
                    }

                    SdkUtils.processUserInfo(self);
                }

                JSONArray all = data.optJSONArray("all");
                if (all != null) {
                    int len = all.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject f = all.getJSONObject(i);
                        if (f != null) {
                            String nick = f.optString("nick", null);
                            String phone = f.optString("phone", null);
                            if (!TextUtils.isEmpty(phone)) {
                                phone = SdkUtils.decodePhone(context, phone);
                            }
                            String id = f.optString("id", null);

                            String newNick;
                            // For example, if self has id "42" and an entry in "all" also has id
                            // "42", that entry gets buildNick(..., true), and every other entry
                            // gets false.
                            if (id != null && id.equals(selfId)) {
                                newNick = SdkUtils.buildNick(context, nick, id, phone, null, true);
                            } else {
                                newNick = SdkUtils.buildNick(context, nick, id, phone, null, false);
                            }
                            if (!TextUtils.isEmpty(newNick)) {
                                f.put("nick", newNick);
                            }
                            SdkUtils.processUserInfo(f);
                        }
                    }
                }

                return jo.toString();
            }
        } catch (Exception e) {
            // 解析失败时返回原内容
        }

        return content;
    }

    /**
     * Wraps the "data.all" array in a new object, so {"errno":0,"data":{"all":[a,b]}} becomes
     * {"data":[a,b]}; errno and the other data fields are dropped.
     */
    static String extractFriendList(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject data = jo.getJSONObject("data");
            if (data != null) {
                JSONArray all = data.optJSONArray("all");
                if (all != null) {
                    JSONObject result = new JSONObject();
                    result.put("data", all);
                    return result.toString();
                }
            }
        } catch (Exception e) {
            // 解析失败时返回原内容
        }

        // This is reached when parsing fails or "all" is absent, and the content is then returned
        // as-is.
        return content;
    }

}
