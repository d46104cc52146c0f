/*
 * Pairs an account name with Weibo auth info and round-trips both through JSON keys qihoo_account
 * and weibo_info.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

public final class WeiboLoginInfo {
    public String qihooAccount = "";
    public WeiboAuthInfo weiboInfo = new WeiboAuthInfo();

    public final void fromJson(String strJson) {
        try {
            JSONObject json = new JSONObject(strJson);
            this.qihooAccount = json.optString("qihoo_account", "");
            JSONObject objWeiboInfo = json.optJSONObject("weibo_info");
            // A missing weibo_info object passes null, which fillFromJson catches, so the auth
            // info keeps its earlier values.
            this.weiboInfo.fillFromJson(objWeiboInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        String strContent = "";
        try {
            JSONObject objContent = new JSONObject();
            objContent.put("qihoo_account", this.qihooAccount);
            // If toJson returns null, putting a null value removes the key, so weibo_info is left
            // out of the string.
            objContent.put("weibo_info", this.weiboInfo.toJson());
            strContent = objContent.toString();
            return strContent;
        } catch (Exception e) {
            e.printStackTrace();
            return strContent;
        }
    }
}
