package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

import org.json.JSONObject;

/**
 * 微博登陆结果回调
 */
public interface WeiboLoginCallback {
    /**
     * The login's reply, {"errno":0,...} on success; null when the login could not be made.
     */
    void onLoginResult(JSONObject data);

    /**
     * The account was gone on the server (errno 5043) and has been removed on this device.
     */
    void onUserRemoved(String qihooAccount);
}
