/*
 * Starts an add-friends request on a background task and offers helpers that rewrite a JSON
 * response string. One stamps a user-info-changed flag into the data object, one moves phone and
 * weibotoken values out of it into DeviceUtils, and one merges and saves the newfriends array.
 * Each helper parses the string, edits data in place and returns the re-serialized JSON, or
 * returns its input when parsing fails.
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

import org.json.JSONObject;

public final class AddFriendsTask implements ModuleHandler {

    String desKey;
    Context context;
    /**
     * Fixed at construction and written into the response as 1 or 0 by putUserInfoChanged.
     */
    private boolean userInfoChanged = false;


    public AddFriendsTask(Context context, boolean userInfoChanged) {
        this.context = context;
        this.userInfoChanged = userInfoChanged;
    }


    @Override
    public final void handle(Context context, int requestCode, Intent intent, IDispatcherCallback callback) {
        Logger.debug("Plugin.AddFriendsTask", "begin AddFriendsTask... ");
        // Returns at once and leaves the work to AddFriendsTask2; the context and requestCode
        // arguments are not used here.
        new AddFriendsTask2(this, intent, callback).execute();
    }

    /**
     * Unless lite mode is on, {"data":{}} becomes {"data":{"userinfo_changed":1}} when the flag is
     * true. A missing data object throws inside the try, so the input is returned unchanged.
     */
    String putUserInfoChanged(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            if (!DeviceUtils.isLiteMode()) {
                data.put("userinfo_changed", userInfoChanged ? 1 : 0);
            }
            result = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A non-empty phone is saved, then phone, weibotoken and weiboexpire are removed from data. An
     * empty or missing token gives nobind, a token with weiboexpire 0 or absent gives bindok, and
     * any other weiboexpire gives bindexpire. Without data, or on a parse error, the input is
     * returned as is.
     */
    static String parseWeiboInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                String phone;
                if (data.has("phone")) {
                    phone = data.optString("phone", "");
                    if (!TextUtils.isEmpty(phone)) {
                        DeviceUtils.setPhone(phone);
                    }
                    data.remove("phone");
                }
                // The phone variable now holds the weibotoken; the null default makes a missing
                // key count as empty.
                phone = data.optString("weibotoken", null);
                // Only a mask is logged, so the token text stays out of the log.
                Logger.debug("Plugin.AddFriendsTask", "weibotoken" + (TextUtils.isEmpty(phone) ? "" : "***"));
                if (TextUtils.isEmpty(phone)) {
                    Logger.debug("Plugin.AddFriendsTask", "detect no weibo binded!");
                    DeviceUtils.setWeiboBindState("nobind");
                    if (data.has("weibotoken"))
                        data.remove("weibotoken");
                    if (data.has("weiboexpire"))
                        data.remove("weiboexpire");
                    String result = jsonObject.toString();
                    return result;
                } else {
                    DeviceUtils.setWeiboToken(phone);
                    if (data.optInt("weiboexpire", 0) == 0) {
                        Logger.debug("Plugin.AddFriendsTask", "detect weibo token ok!");
                        DeviceUtils.setWeiboBindState("bindok");
                    } else {
                        Logger.debug("Plugin.AddFriendsTask", "detect weibo token expire");
                        DeviceUtils.setWeiboBindState("bindexpire");
                    }
                    data.remove("weibotoken");
                    if (data.has("weiboexpire"))
                        data.remove("weiboexpire");
                    str = jsonObject.toString();
                    return str;
                }
            }
        } catch (Exception e) {
            Logger.error("Plugin.AddFriendsTask", "parseWeiboInfo Exception!", e);
        }
        return str;
    }

    /**
     * Merges the newfriends array with the false flag and then saves it. Any exception is
     * swallowed and the input string is returned.
     */
    static String handleNewFriends(Context context, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                SdkUtils.mergeNewFriends(context, data.optJSONArray("newfriends"), false);
                SdkUtils.saveNewFriends(data.optJSONArray("newfriends"));
            }
            result = jsonObject.toString();
        } catch (Exception ignored) {
        }
        return result;
    }
}
