/*
 * Holds a Weibo login's token, ids, names, expiry and avatar, and converts them to and from JSON.
 * fillFromJson reads the short keys, and toJson writes them back with avatar_hd refreshed from
 * rawJson. toAccessJson builds an access-token style object and caches it after the first success.
 * The no-argument constructor seeds uid and expire with "0", which isValid treats as unset.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import android.text.TextUtils;

import org.json.JSONObject;

public final class WeiboAuthInfo {
    /**
     * Set by toAccessJson and returned unchanged afterward, so later field changes are not
     * reflected.
     */
    private String cachedAccessJson = null;
    public String email;
    public String expire;
    public String screenName;
    public String token;
    public String uid;
    public String uname;
    public String rawJson;
    public String avatarHd;

    public WeiboAuthInfo() {
        this.token = "";
        this.uid = "0";
        this.uname = "";
        this.screenName = "";
        this.email = "";
        this.expire = "0";
        this.avatarHd = "";
        this.rawJson = "";
    }

    /**
     * A parse failure skips fillFromJson and leaves every field null, not the defaults of the
     * other constructor. rawJson stays null here even on success.
     */
    public WeiboAuthInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            fillFromJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing keys fall back to "" or "0", and rawJson is not touched. A null obj throws at the
     * first read; the exception is caught, so the fields keep their earlier values.
     */
    public final void fillFromJson(JSONObject obj) {
        try {
            this.token = obj.optString("token", "");
            this.uid = obj.optString("uid", "0");
            this.uname = obj.optString("uname", "");
            this.email = obj.optString("email", "");
            this.expire = obj.optString("expire", "0");
            this.screenName = obj.optString("screenName", "");
            this.avatarHd = obj.optString("avatar_hd", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("token", this.token);
            json.put("uid", this.uid);
            json.put("uname", this.uname);
            json.put("email", this.email);
            json.put("expire", this.expire);
            json.put("screenName", this.screenName);
            // avatar_hd is re-read from rawJson on each call and, when present there, overwrites
            // avatarHd. Unparsable rawJson makes the whole result null.
            if (!TextUtils.isEmpty(this.rawJson)) {
                JSONObject obj = new JSONObject(this.rawJson);
                this.avatarHd = obj.optString("avatar_hd", this.avatarHd);
            }
            json.put("avatar_hd", this.avatarHd);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * False when token, uid, uname or expire is null or empty, or when uid or expire is "0";
     * email, screenName and the avatar are not checked. Example: uid "123" with expire "0" is
     * invalid.
     */
    public final boolean isValid() {
        return (TextUtils.isEmpty(this.token) || TextUtils.isEmpty(this.uid) || this.uid.equals("0") || TextUtils.isEmpty(this.uname) || TextUtils.isEmpty(this.expire) || this.expire.equals("0")) ? false : true;
    }

    /**
     * expires_in is parsed as an int, while remind_in keeps the string. Example: expire "3600"
     * gives 3600 and "3600". A non-numeric expire throws, which leaves the cache null, so null is
     * returned and the next call tries again.
     */
    public final String toAccessJson() {
        if (!TextUtils.isEmpty(this.cachedAccessJson)) {
            return this.cachedAccessJson;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("access_token", this.token);
            obj.put("user_name", this.uname);
            obj.put("expires_in", Integer.parseInt(this.expire));
            obj.put("remind_in", this.expire);
            obj.put("uid", this.uid);
            this.cachedAccessJson = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.cachedAccessJson;
    }

    @Override
    public final String toString() {
        String strRet = "";
        JSONObject jsonInfo = toJson();
        // When toJson returns null because rawJson cannot be parsed, the result is an empty
        // string.
        if (jsonInfo != null) {
            return jsonInfo.toString();
        }
        return strRet;
    }
}
