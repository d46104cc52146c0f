package com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.api;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.SinaAccessToken;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.sinasso.sinaapi.net.SinaRequestListener;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;

/**
 * Weibo's user API, called with an access token: a user's profile (users/show), on a worker thread.
 */
public final class SinaUserApi {
    static final String USERS_SHOW_URL = "https://api.weibo.com/2/users/show.json";
    private final SinaAccessToken token;

    public SinaUserApi(SinaAccessToken token) {
        this.token = token;
    }

    /** The profile of the user uid (screen_name, name, avatar_hd, ...) goes to the listener. */
    public void requestUserInfo(final long uid, final SinaRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = HttpClient2.getInstance(null, null)
                        .get(USERS_SHOW_URL + "?uid=" + uid + "&access_token=" + token.getToken());
                if (TextUtils.isEmpty(res)) {
                    listener.onError();
                } else {
                    listener.onComplete(res);
                }
            }
        }).start();
    }
}
