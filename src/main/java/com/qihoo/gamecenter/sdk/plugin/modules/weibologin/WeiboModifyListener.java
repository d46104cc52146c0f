package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

/**
 * Hears the end of a profile copy from Weibo: the result JSON (username_modified,
 * nickname_modified, new_user_name, new_nick), or null when it failed.
 */
public interface WeiboModifyListener {
    void onModifyFinish(String result, WeiboAuthInfo authInfo);
}
